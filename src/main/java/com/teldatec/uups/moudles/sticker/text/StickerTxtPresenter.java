/*
 * Presenter for the text sticker screen. Its constructor points OkDownload at the font directory
 * and loads two JSON configs on an io thread, with results delivered on the main thread. The
 * picture config fills the style adapter and shows its first item as a default sticker; the font
 * config fills the font adapter. It also acts as the adapters' download controller: an item counts
 * as downloadable while its file is missing from the font directory, and both lists are redrawn
 * when a download ends.
 */
package com.teldatec.uups.moudles.sticker.text;

import android.support.v7.widget.RecyclerView;

import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.CommenItemInfo;
import com.teldatec.uups.api.model.http.FrontItem;
import com.teldatec.uups.api.model.http.FrontPicItem;
import com.teldatec.uups.core.AppConstants;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.common.adapter.DownloadPicAdapter;
import com.teldatec.uups.core.mvp.BasePresenter;
import com.teldatec.uups.moudles.sticker.MultipleLayersView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.lzy.okgo.OkGo;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import unnamed.ImageFileUtils;
import unnamed.ResourceLoader;

public class StickerTxtPresenter extends BasePresenter<StickerTxtView> implements DownloadPicAdapter.DownloadController {
    /**
     * Each list starts empty and is replaced by the loaded config's list, if one arrives.
     */
    private List<BaseItem> frontItems = new ArrayList<>();
    private DownloadPicAdapter frontAdapter;

    private List<BaseItem> picItems = new ArrayList<>();
    private DownloadPicAdapter picAdapter;

    public StickerTxtPresenter(BaseAppCompatActivity activity, MultipleLayersView multipleLayersView) {
        super(activity);

        // Downloads land in the same font directory that StickerTextRenderer and isDownloadable
        // read from.
        OkDownload.getInstance().setFolder(AppConstants.getFrontDir()); //默认的存放路径
        // Allows up to five downloads to run at once.
        OkDownload.getInstance().getThreadPool().setCorePoolSize(5);

        // Results are observed on the main thread, so this callback runs only after this
        // constructor, called from the activity's initViews on that thread, has created the
        // adapters below.
        Disposable subscription2 = ResourceLoader.getInstance()
                .loadConfig(activity,"front/front_pic_config.json")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommenItemInfo<BaseItem>>() {
                    @Override
                    public void accept(CommenItemInfo<BaseItem> value) {
                        if(value.getInfos() != null){
                            // A null list from the config keeps the current list and adapter
                            // contents.
                            picItems = value.getInfos();
                            picAdapter.setItems(picItems);
                        }
                        // Once the view has its size (at once when it has it already), the first
                        // picture item is applied as a default sticker.
                        multipleLayersView.setOnViewInitListener((width, height) -> {
                            // The cast assumes the picture config yields FrontPicItem entries.
                            if(picItems.size()>0){
                                view.showFrontPicItem((FrontPicItem) picItems.get(0));
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable value) {
                        handleError(value);
                    }
                });
        subscriptions.add(subscription2);

        // The font config is loaded the same way, but it only fills the font adapter.
        Disposable subscription = ResourceLoader.getInstance()
                .loadConfig(activity,"front/front_config.json")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommenItemInfo<BaseItem>>() {
                    @Override
                    public void accept(CommenItemInfo<BaseItem> value) {
                        if(value.getInfos() != null){
                            frontItems = value.getInfos();
                            frontAdapter.setItems(frontItems);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable value) {
                        handleError(value);
                    }
                });
        subscriptions.add(subscription);


        // The adapters start with the initial empty lists, and setItems replaces them once the
        // configs load.
        picAdapter = new DownloadPicAdapter(activity,picItems);
        picAdapter.setClickListener(item -> view.showFrontPicItem((FrontPicItem) item));
        //imageLoader
        picAdapter.setImageLoader((imageView, item) -> {
            String url = ((FrontPicItem) item).getDisplayUrl();
            ResourceLoader.getInstance().loadImage(url,imageView);
        });
        picAdapter.setDownloadController(this);

        frontAdapter = new DownloadPicAdapter(activity,frontItems);
        // A font tap changes only the focused sticker; see showFrontItem.
        frontAdapter.setClickListener(item -> view.showFrontItem((FrontItem) item));
        frontAdapter.setDownloadController(this);

    }

    public RecyclerView.Adapter getPicAdapter() {return picAdapter;}
    public RecyclerView.Adapter getFrontAdapter() {
        return frontAdapter;
    }

    /**
     * Called from onDestroy; the view is detached before the adapters' download listeners are
     * unregistered.
     */
    public void release() {
        detachView();
        frontAdapter.unregisterDownloadListeners();
        picAdapter.unregisterDownloadListeners();
    }


    public void refreshStyles() {
        // Redraws every row of both lists; refreshFronts does the same.
        frontAdapter.notifyDataSetChanged();
        picAdapter.notifyDataSetChanged();
    }

    public void refreshFronts() {
        frontAdapter.notifyDataSetChanged();
        picAdapter.notifyDataSetChanged();
    }

    //DownloadController

    @Override
    public boolean isDownloadable(BaseItem item) {
        // The file name comes from the URL built for the item, so an item is downloadable exactly
        // while that file is absent from the font directory.
        String url = ImageFileUtils.buildImageUrl(item);
        String dest = AppConstants.getFrontDir()+ ImageFileUtils.getCompleteName(url);
        File destFile = new File(dest);
        return !destFile.exists();
    }

    @Override
    public DownloadTask startDownload(BaseItem item) {
        String url = ImageFileUtils.buildImageUrl(item);
        // The URL serves as the task's tag. The item is stored as extra1, the task is saved with
        // OkDownload, and then it is started.
        DownloadTask request = OkDownload.request(url, OkGo.<File>get(url)
                .params("aaa","111")
                .params("bbb","222",new boolean[0]));
        request.priority(100).extra1(item).save().start();
        return request;
    }

    @Override
    public void onDownloadEnded() {
        // Redraws both lists so the rows reflect the files now on disk.
        frontAdapter.notifyDataSetChanged();
        picAdapter.notifyDataSetChanged();
    }

}
