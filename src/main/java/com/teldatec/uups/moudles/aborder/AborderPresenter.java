/*
 * A presenter for the border screen. The constructor attaches the activity as the view and creates
 * the list adapter. It then loads the border config on an io thread and delivers it on the main
 * thread into the adapter, adding the subscription to subscriptions so detachView disposes it. An
 * item click goes back to the view: null shows the original, otherwise loadAborderItem.
 * buildPoster turns an item's rectangle into a layer over the original picture and hands a
 * PosterModel to the view.
 */
package com.teldatec.uups.moudles.aborder;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.http.AbordItem;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.CommenItemInfo;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.common.adapter.SimplePicAdapter;
import com.teldatec.uups.core.mvp.BasePresenter;
import com.teldatec.uups.moudles.aborder.poster.Layer;
import com.teldatec.uups.moudles.aborder.poster.PosterModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import unnamed.ResourceLoader;

public class AborderPresenter extends BasePresenter<AborderView> {

    private static final String TAG = "AborderPresenter";
    private final BaseAppCompatActivity activity;
    private SimplePicAdapter adapter;
    /**
     * Replaced as a whole when the config arrives; before that the adapter holds this empty list.
     */
    private List<BaseItem> items = new ArrayList<>();

    public AborderPresenter(BaseAppCompatActivity activity) {
        super(activity);
        this.activity = activity;
        adapter = new SimplePicAdapter(activity, items);
        adapter.setLayoutRes(R.layout.item_aborder_layout);
        adapter.setItemClickListener((filter) -> {
            if (filter == null) {
                view.showOriginal();
            } else {
                view.loadAborderItem(filter);
            }
        });
        // Each icon is loaded from the item's icon URL; the cast requires every item to be an
        // AbordItem.
        adapter.setImageLoader((imageView, item) ->
                ResourceLoader.getInstance().displayImage((((AbordItem) item).getIconUrl()), true,
                        imageView, 0));
        Disposable subscribe = ResourceLoader.getInstance()
                .loadConfig(activity, "aborder/aborder_config.json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<CommenItemInfo<BaseItem>>) baseItemCommenItemInfo -> {
                    // Null infos leave the list empty.
                    if (baseItemCommenItemInfo.getInfos() != null) {
                        items = baseItemCommenItemInfo.getInfos();
                        adapter.setItems(items);
                    }
                });
        subscriptions.add(subscribe);
    }

    /**
     * Shared across buildPoster calls; layers add up unless shouldClearTemplates is true.
     */
    private List<Layer> posterLayers = new ArrayList<>();

    public void buildPoster(Bitmap originBitmap, Bitmap bitmap, AbordItem aborderInfoModel, boolean shouldClearTemplates) {
        // With no original picture, no poster is built and showPoster is not called.
        if (originBitmap == null) {
            return;
        }
        if (shouldClearTemplates) {
            posterLayers.clear();
        }
        // The rect list is read as left, top, right, bottom at indices 0 to 3, each cast to
        // Integer. Example: [20, 30, 500, 700] gives a region from (20,30) to (500,700).
        int left = (Integer) aborderInfoModel.getBoaderInfo().getRect().get(0);
        int top = (Integer) aborderInfoModel.getBoaderInfo().getRect().get(1);
        int right = (Integer) aborderInfoModel.getBoaderInfo().getRect().get(2);
        int bottom = (Integer) aborderInfoModel.getBoaderInfo().getRect().get(3);
        posterLayers.add(new Layer(originBitmap, 0).setRegion(left, top, right, bottom));
        PosterModel posterModel = new PosterModel(bitmap, posterLayers);
        // Needs an attached view; after detachView the view is null and this call throws.
        view.showPoster(posterModel);
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }
}
