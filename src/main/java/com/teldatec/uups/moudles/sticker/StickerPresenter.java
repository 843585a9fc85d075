/*
 * Supplies the sticker catalogue and face detection for a StickerView. The constructor builds the
 * list adapter over an initially empty list and forwards item clicks to view.onStickerSelected. It
 * then loads sticker/sticker_config.json on an IO thread and pushes the items into the adapter on
 * the main thread. detectFaces runs detection on a computation thread and delivers the result to
 * view.onFacesDetected. Both subscriptions are added to the inherited subscriptions collection.
 */
package com.teldatec.uups.moudles.sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.CommenItemInfo;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.common.adapter.SimplePicAdapter;
import com.teldatec.uups.core.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import unnamed.FaceDetector;
import unnamed.ResourceLoader;
import unnamed.ToastHelper;

public class StickerPresenter extends BasePresenter<StickerView> {
    /**
     * Replaced rather than filled when the config arrives, so the adapter must be handed the new
     * list through setItems.
     */
    private List<BaseItem> items = new ArrayList<>();
    private SimplePicAdapter adapter;
    private final Activity activity;

    public StickerPresenter(BaseAppCompatActivity activity) {
        super(activity);
        this.activity = activity;
        adapter = new SimplePicAdapter(activity, items);
        adapter.setItemClickListener(item -> view.onStickerSelected(item));
        adapter.setLayoutRes(R.layout.item_sticker_layout);

        Disposable subscription = ResourceLoader.getInstance()
                .loadConfig(activity, "sticker/sticker_config.json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<CommenItemInfo<BaseItem>>) info -> {
                            // A config without infos leaves the empty list in place.
                            if (info.getInfos() != null) {
                                items = info.getInfos();
                                adapter.setItems(items);
                            }
                        },
                        (Consumer<Throwable>) error -> {
                            handleError(error);
                        });
        subscriptions.add(subscription);

    }

    public void detectFaces(Bitmap bitmap) {
        Disposable subscription = FaceDetector.detectFaces(activity, bitmap)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<FaceInfo>>) faceInfos -> {
                            view.onFacesDetected(faceInfos);
                        },
                        (Consumer<Throwable>) error -> {
                            // A detection failure only shows a toast; onFacesDetected is not
                            // called, so no face is set on the view.
                            ToastHelper.show(error.getMessage());
                        });
        subscriptions.add(subscription);
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }
}
