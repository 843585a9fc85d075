/*
 * Turns a chosen style picture into a styled copy of the origin bitmap and reports it to the
 * SegmentationView. The constructor builds the style list adapter and fills it from a JSON config
 * asset; a selection goes to the view's onItemSelected, which calls applyStyle back. applyStyle
 * shows the origin, reuses a cached result, or downloads the style picture and passes it to
 * styleImage. styleImage styles through native code or the StyleApi; each result is cached under a
 * time-based key stored on the item, then delivered through onMaskReady. Subscriptions go into the
 * base presenter so release can drop them.
 */
package com.teldatec.uups.moudles.styler;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.teldatec.hz.uualgorithm.UUAlgotithmJni;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.CommenItemInfo;
import com.teldatec.uups.api.model.http.response.StylerResponse;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.common.adapter.CommonAdapter;
import com.teldatec.uups.core.mvp.BasePresenter;
import com.teldatec.uups.moudles.main.BitmapHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceLoader;
import unnamed.ImageLoadCallback;
import unnamed.StyleApi;
import unnamed.SegmentationView;
import unnamed.BitmapIo;
import unnamed.DebugLog;
import unnamed.BitmapCache;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class StylerPresenter extends BasePresenter<SegmentationView> {

    private StyleApi styleApi;

    private CommonAdapter adapter;

    private final BaseAppCompatActivity activity;

    /**
     * Set when a style download starts and cleared when it fails or the style job ends; while it
     * is set, applyStyle ignores selections. styleImage itself does not check it.
     */
    private boolean processing;

    /**
     * Starts empty and is replaced by the config's list once that has loaded.
     */
    private List<BaseItem> items = new ArrayList<>();

    public StylerPresenter(BaseAppCompatActivity activity) {
        super(activity);
        this.activity = activity;
        this.styleApi = new StyleApi();
        adapter = new CommonAdapter(activity, items);
        adapter.setLoadFromUrl(true);
        adapter.setFirstItemSpecial(false);
        adapter.setSelectionListener(new CommonAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(BaseItem oldItem, BaseItem newItem) {
                // Forwards only the new item; the screen shows loading if needed and calls
                // applyStyle with it.
                view.onItemSelected(newItem);
            }

            @Override
            public void onItemClick(BaseItem baseItem) {

            }
        });
        // The config is read on the io scheduler and applied on the main thread. A response with
        // null infos leaves the list empty, and errors go to handleError.
        Disposable subscribe = ResourceLoader.getInstance().loadConfig(activity,"style_pic/style_config.json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<CommenItemInfo<BaseItem>>) response -> {
                    if(response.getInfos() != null) {
                        items = response.getInfos();
                        adapter.setItems(items);
                    }
                }, (Consumer<Throwable>) e -> handleError(e));
        // Kept with the other subscriptions so that detaching disposes it if the screen closes
        // first.
        subscriptions.add(subscribe);
    }

    public void applyStyle(BaseItem item) {
        if (!processing) {
            if (item == null) {
                // No item means no style, so the unchanged origin is shown.
                view.onMaskReady(BitmapHolder.getOriginBitmap());
            } else if (TextUtils.isEmpty(item.getLocalDelUrl())) {
                processing = true;
                ResourceLoader.getInstance().loadImage(item.getServerUrl(), new ImageLoadCallback() {
                    @Override
                    public void loadSucceed(Bitmap bitmap) {
                        if(bitmap != null) {
                            styleImage(bitmap, item);
                        } else {
                            processing = false;
                            // The screen hides its loading view and tells the user, if still open.
                            if (isViewAttached()) {
                                view.onError(new Throwable("bitmap is null"));
                            }
                        }
                    }

                    @Override
                    public void loadError(String errormsg) {
                        processing = false;
                        if (isViewAttached()) {
                            view.onError(new Throwable(errormsg));
                        }
                    }
                });
            } else {
                // Re-selecting an item that has already been styled reuses the cached bitmap. A
                // null from the cache reaches onMaskReady, which then keeps the current image.
                Bitmap bitmap = BitmapCache.getInstance().get(item.getLocalDelUrl());
                view.onMaskReady(bitmap);
            }
        }
    }

    // Runs the style transfer on the device or through the server, depending on the settings
    public void styleImage(Bitmap bitmap, BaseItem item) {
        // The activity checks the same setting to decide whether to show and hide loading, so the
        // two stay in step.
        if(AppSettings.isStyleLocal()){
            styleLocally(bitmap, item);
        }else{
            styleRemotely(bitmap, item);
        }
    }

    private void styleRemotely(Bitmap bitmap, BaseItem item) {
        // The origin is the content to restyle and bitmap is the style picture; both are sent to
        // styleTransfer.
        final Bitmap origin = BitmapHolder.getOriginBitmap();
        DebugLog.logError("jdoe", "style src.wh=" + origin.getWidth() + "/" + origin.getHeight());
        DebugLog.logError("jdoe", "style style.wh=" + bitmap.getWidth() + "/" + bitmap.getHeight());
        Observable styleRequest = styleApi.styleTransfer(activity, origin, bitmap);
        // With no request, the flag is cleared and nothing is reported to the view.
        if(styleRequest == null) {
            processing = false;
            return;
        }
        addSubscription(styleRequest
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<StylerResponse>) response -> {
                    // The response carries the result image as data, which is decoded into the
                    // bitmap that gets cached and shown.
                    Bitmap result = BitmapIo.decodeData(response.getData().getImage());
                    DebugLog.logError("jdoe", "style result.wh=" + result.getWidth() + "/" + result.getHeight());
                    // A key such as the millisecond count plus "style" is stored on the item, so
                    // the next selection of it takes the cache branch in applyStyle.
                    String bitmapKey = System.currentTimeMillis() + "style";
                    BitmapCache.getInstance().put(result, bitmapKey);
                    if(item != null) {
                        item.setLocalDelUrl(bitmapKey);
                    }
                    view.onMaskReady(result);
                    processing = false;
                }, (Consumer<Throwable>) e -> {
                    view.onError(e);
                    processing = false;
                })
        );
    }
    private void styleLocally(final Bitmap bitmap, final BaseItem item) {
        // The native call runs on the computation scheduler; a null or recycled style picture
        // becomes an error instead.
        Observable styleJob = Observable.create(emitter -> {
            if(bitmap != null && !bitmap.isRecycled()) {
                Bitmap result = UUAlgotithmJni.nativeStyler(BitmapHolder.getOriginBitmap(), bitmap);
                emitter.onNext(result);
            }else {
                emitter.onError(new Throwable("bitmap is null"));
            }
            // The flag is cleared here on the worker thread, and again in both main-thread
            // callbacks below.
            processing = false;
        });

        Disposable subscription = styleJob.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Bitmap>) result -> {
                            String bitmapKey = System.currentTimeMillis() + "style";
                            BitmapCache.getInstance().put(result, bitmapKey);
                            if(item != null) {
                                item.setLocalDelUrl(bitmapKey);
                            }
                            view.onMaskReady(result);
                            processing = false;
                        },
                        (Consumer<Throwable>) e -> {
                            view.onError(e);
                            processing = false;
                        });

        addSubscription(subscription);
    }

    /**
     * Returns the adapter built in the constructor; the activity casts it back to CommonAdapter.
     */
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * Called from the screen's onDestroy: drops the view and the running style jobs.
     */
    public void release() {
        detachView();
    }

}
