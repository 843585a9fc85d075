/*
 * Lets the user mark a region of the picture as a mask, kept as cache keys with an undo history.
 * The onActionUp listener on the touch layer is replaced whenever the mode changes, and it drives
 * one of two paths. DRAW strokes go through applyMask(true), which calls computeRegion on an io
 * thread and then saveMask on the main thread. EARSE strokes go through refreshErase, which paints
 * over a working copy of the mask. When the image rect is first reported, applyMask(false) seeds
 * the history with the url from the intent. On completion, the history's current key is handed to
 * ReplaceBgActivity.
 */
package com.teldatec.uups.moudles.region;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.hz.uualgorithm.UUAlgotithmJni;
import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.segmentation.ReplaceBgActivity;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.maskview.BaseMaskView;
import com.teldatec.uups.widget.maskview.ShowDetailFrameLayout;
import com.teldatec.uups.widget.maskview.ShowDetailFrameLayoutForMask;
import com.teldatec.uups.widget.maskview.TouchMaskView;

import java.util.ArrayList;
import java.util.List;


import unnamed.EditStatistics;
import unnamed.UndoRedoManager;
import unnamed.BitmapIo;
import unnamed.DebugLog;
import unnamed.ToastHelper;
import unnamed.RegionMaskFilter;
import unnamed.TwoPassFilterGroup;
import unnamed.BitmapCache;
import unnamed.BitmapResultListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Screen where the user marks a region on the picture. Each mask state is a bitmap in BitmapCache
 * under a string key, and undoRedoManager keeps the history of those keys. DRAW strokes are
 * sent with the current mask to nativeRegion to compute a new mask. EARSE strokes are painted
 * straight onto a copy of the current mask.
 */
public class RegionActivity extends BaseAppCompatActivity implements BitmapResultListener {

    @Bind(R.id.gpuimage)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;
    @Bind(R.id.touchMask)
    ShowDetailFrameLayoutForMask touchMaskFrameLayout;
    /**
     * Holds the pending region computations; disposing them in onDestroy stops their callbacks
     * from touching views after the screen has closed.
     */
    public CompositeDisposable disposables;
    /**
     * Cache key of the committed mask that maskFilter shows. It stays null until applyMask(false)
     * copies originalUrl into it.
     */
    String currentUrl;
    private String originalUrl;
    /**
     * Key of the working copy during one erase stroke. It is null between strokes, created by the
     * first refreshErase of a stroke, and promoted to currentUrl on action up.
     */
    private String currentEraseUrl;
    RegionMaskFilter maskFilter = new RegionMaskFilter();
    private Mode mode = Mode.DRAW;
    /**
     * Counts user edit actions, including failed computations and restores that change nothing;
     * the count is logged from onOK.
     */
    private int editCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_region;
    }

    @Override
    protected boolean useTranslucentStatus() {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        disposables = new CompositeDisposable();

        List<View> views = new ArrayList<>();
        views.add(findView(R.id.sb_layout));
        views.add(findView(R.id.edit_topbar));
        views.add(findView(R.id.bottom_tab_bar));
        animateFromPicture(teldaTecGPUPicImageView, views);

        // Must exist before the image-rect callback below, because that callback adds the first
        // history entry.
        undoRedoManager = new UndoRedoManager(findViewById(R.id.undo), findViewById(R.id.redo), null);
        loadUrlFromIntent(getIntent());
        teldaTecGPUPicImageView.setImage(BitmapHolder.getOriginBitmap());

        touchMaskFrameLayout.setBrushLevel(15);
        touchMaskFrameLayout.setMaskBgColor(Color.TRANSPARENT);
        touchMaskFrameLayout.setReCreateBitmapWhenActionUp(false);

        // set bitmap area when picture ready
        teldaTecGPUPicImageView.getGPUImage().setOnImageRectListener(bitmapRect -> {
            touchMaskFrameLayout.setBitmapRect(bitmapRect);
            applyMask(false);
        });

        maskFilter.setValidColor(getResources().getColor(R.color.theme_alpha_color));
        // maskFilter reads its mask by cache key, so every change of key below is followed by
        // requestRender to make it visible.
        TwoPassFilterGroup twoPassFilterGroup = new TwoPassFilterGroup(null, maskFilter);
        teldaTecGPUPicImageView.setFilter(twoPassFilterGroup);
        updateModeListeners();
        ToastHelper.show(getString(R.string.region_toast));
    }

    private enum Mode {
        DRAW, EARSE
    }

    /**
     * Both branches clear the stroke bitmap first, so a stroke left over from the previous mode is
     * dropped. DRAW paints white paths and commits once per stroke. EARSE paints black, shows a
     * circle cursor and updates the mask on every move.
     */
    private void updateModeListeners() {
        if (mode == Mode.DRAW) {
            touchMaskFrameLayout.recreateMaskBitmap();
            touchMaskFrameLayout.setDisplayMode(ShowDetailFrameLayout.DisplayMode.DISPLAY_DRAW_PATH);
            touchMaskFrameLayout.setMaskMode(TouchMaskView.MaskMode.MASK_MODE_PATH);
            touchMaskFrameLayout.setMaskSrcColor(Color.WHITE);

            touchMaskFrameLayout.setOnActionUpListener(new BaseMaskView.MaskActionListener() {

                @Override
                public void onActionUp() {
                    applyMask(true);
                }

                @Override
                public void onActionMove() {
                }

                @Override
                public void onBitmapReset() {
                    // Asks for a new filtered snapshot; the result comes back through
                    // onBitmapResult.
                    teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(RegionActivity.this);
                }

                @Override
                public void onTransformChanged() {
                }
            });
        } else if (mode == Mode.EARSE) {
            touchMaskFrameLayout.recreateMaskBitmap();
            touchMaskFrameLayout.setDisplayMode(ShowDetailFrameLayout.DisplayMode.DISPLAY_DRAW_CIRCLE);
            touchMaskFrameLayout.setMaskMode(TouchMaskView.MaskMode.MASK_MODE_PATH);
            touchMaskFrameLayout.setMaskSrcColor(Color.BLACK);

            touchMaskFrameLayout.setOnActionUpListener(new BaseMaskView.MaskActionListener() {
                @Override
                public void onActionUp() {
                    DebugLog.logError("devtag", "onLongClickUp currentEraseUrl=" + currentEraseUrl);
                    // Applies the last stroke segment before the working copy becomes the
                    // committed mask and a history entry. Clearing currentEraseUrl makes the next
                    // stroke start from a fresh copy.
                    refreshErase();
                    if (currentEraseUrl != null) {
                        editCount++;
                        undoRedoManager.addEntry(currentEraseUrl);
                        currentUrl = currentEraseUrl;
                        currentEraseUrl = null;
                    }
                }

                @Override
                public void onActionMove() {
                    refreshErase();
                }

                @Override
                public void onBitmapReset() {
                    teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(RegionActivity.this);
                }

                @Override
                public void onTransformChanged() {

                }
            });
        }
    }

    private void loadUrlFromIntent(Intent intent) {
        if (intent != null)
            originalUrl = intent.getStringExtra("url");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    /**
     * Runs on the subscribing thread, the io scheduler in applyMask. It merges the strokes with
     * the current mask, asks nativeRegion for a new mask from the original picture, frees the
     * temporary bitmap and emits one result. Anything thrown inside create reaches the error
     * handler in applyMask.
     */
    private Observable<Bitmap> computeRegion(Bitmap territory) {
        return Observable.create(emitter -> {
            Bitmap userRegion = composeWithMask(territory);
            final long now = System.currentTimeMillis();
            final Bitmap maskBitmap = UUAlgotithmJni.nativeRegion(BitmapHolder.getOriginBitmap(), userRegion, true);
            DebugLog.logError("devtag", "UUAlgotithmJni.nativeRegion duration=" + (System.currentTimeMillis() - now));
            userRegion.recycle();
            emitter.onNext(maskBitmap);
        });
    }

    /**
     * With isCompute true, the current stroke bitmap is turned into a new mask asynchronously.
     * With false, the mask resets to originalUrl. The territory lookup is used only by the true
     * branch.
     */
    private void applyMask(boolean isCompute) {
        String territoryUrl = touchMaskFrameLayout.getMaskUrl();
        Bitmap territory = BitmapCache.getInstance().get(territoryUrl);
        if (isCompute) {
            // Counted before the computation starts, so a failed computation still counts as an
            // edit.
            editCount++;
            DebugLog.logError("devtag", "showLoading");
            showLoading();
            final Disposable subscribe = computeRegion(territory).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                DebugLog.logError("devtag", "dismissLoading");
                hideLoading();
                // saveMask updates currentUrl, so the filter below receives the new key.
                saveMask(result);
                maskFilter.setMaskUrl(currentUrl);
                teldaTecGPUPicImageView.requestRender();
            }, error -> {
                hideLoading();
                ToastHelper.show(error.getMessage());
            });
            disposables.add(subscribe);
        } else {
            // Runs the reset on the UI thread, whichever thread called applyMask.
            this.runOnUiThread(() -> {
                currentUrl = originalUrl;
                undoRedoManager.addEntry(currentUrl);
                maskFilter.setMaskUrl(currentUrl);
                teldaTecGPUPicImageView.requestRender();
            });
        }
        // Requested without waiting for the asynchronous computation to finish.
        teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(this);
    }

    private void refreshErase() {
        String eraseUrl = touchMaskFrameLayout.getMaskUrl();
        Bitmap eraseBitmap = BitmapCache.getInstance().get(eraseUrl);
        Bitmap currentMask = BitmapCache.getInstance().get(currentUrl);
        DebugLog.logError("devtag", "refreshErase eraseUrl=" + eraseUrl + ",currentUrl=" + currentUrl);
        // The first call of a stroke copies the committed mask under a new key; later calls of the
        // same stroke paint onto that copy. The key is the current time in milliseconds followed
        // by "cur_erase".
        if (currentEraseUrl == null) {
            currentEraseUrl = System.currentTimeMillis() + "cur_erase";
            DebugLog.logError("devtag", "(currentMask == null)=" + (currentMask == null));
            BitmapCache.getInstance().put(BitmapIo.copy(currentMask), currentEraseUrl);
        }
        Bitmap targetBitmap = BitmapCache.getInstance().get(currentEraseUrl);
        Canvas canvas = new Canvas(targetBitmap);
        // The whole stroke layer is scaled to the mask's size and drawn with a default source-over
        // Paint. Transparent stroke pixels leave the copy as it is, and black stroke pixels
        // overwrite it, so redrawing the same stroke on each move gives the same result.
        canvas.drawBitmap(eraseBitmap, new Rect(0, 0, eraseBitmap.getWidth(), eraseBitmap.getHeight()), new Rect(0, 0, currentMask.getWidth(), currentMask.getHeight()), new Paint());
        maskFilter.setMaskUrl(currentEraseUrl);
        teldaTecGPUPicImageView.requestRender();
        teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(this);
    }

    @OnClick(R.id.close)
    public void onClose() {
        finish();
    }

    @OnClick(R.id.complete)
    public void onOK() {
        Intent intent = new Intent(RegionActivity.this, ReplaceBgActivity.class);
        // Sends the mask's cache key, not the bitmap, as the "url" extra.
        intent.putExtra("url", undoRedoManager.currentKey());
        startActivityFromPicture(teldaTecGPUPicImageView, intent);
        logEdits();
    }

    @OnClick({R.id.btn_draw, R.id.btn_earse})
    public void onModeSelect(View v) {
        // Any other id leaves the mode as it is, but the listeners are still rebuilt.
        switch (v.getId()) {
            case R.id.btn_draw:
                mode = Mode.DRAW;
                break;
            case R.id.btn_earse:
                mode = Mode.EARSE;
                break;
        }
        updateModeListeners();
    }

    @OnClick(R.id.btn_backup)
    public void restoreOriginal() {
        // Counted even when the mask is already the original. TextUtils.equals treats two nulls as
        // equal, so nothing is restored before the first entry exists.
        editCount++;
        if (!TextUtils.equals(currentUrl, originalUrl)) {
            touchMaskFrameLayout.recreateMaskBitmap();
            undoRedoManager.restoreInitial();
            currentUrl = undoRedoManager.currentKey();
            maskFilter.setMaskUrl(currentUrl);
            teldaTecGPUPicImageView.requestRender();
        }
    }

    @OnClick(R.id.undo)
    public void undo() {
        editCount++;
        // Clears leftover strokes so they are not merged into the mask that undo restores.
        touchMaskFrameLayout.recreateMaskBitmap();
        undoRedoManager.undo();
        currentUrl = undoRedoManager.currentKey();
        maskFilter.setMaskUrl(currentUrl);
        teldaTecGPUPicImageView.requestRender();
    }

    @OnClick(R.id.redo)
    public void redo() {
        editCount++;
        // Clears leftover strokes so they are not merged into the mask that redo restores.
        touchMaskFrameLayout.recreateMaskBitmap();
        undoRedoManager.redo();
        currentUrl = undoRedoManager.currentKey();
        maskFilter.setMaskUrl(currentUrl);
        teldaTecGPUPicImageView.requestRender();
    }

    private void saveMask(Bitmap maskBitmap) {
        // The key is the current time in milliseconds plus "mask". The history entry and the
        // cached bitmap are both set in this one main-thread call, so no reader sees the key
        // without its bitmap.
        currentUrl = System.currentTimeMillis() + "mask";
        undoRedoManager.addEntry(currentUrl);
        BitmapCache.getInstance().put(maskBitmap, currentUrl);
    }

    /**
     * Builds a bitmap the size of the stroke layer. The previous mask, if the cache has one, is
     * scaled in first, and then the strokes are drawn on top at the origin. The result is the
     * union of the old region and the new strokes, or only the strokes when there is no mask yet.
     */
    private Bitmap composeWithMask(Bitmap strokeBitmap) {
        Bitmap maskBitmap = BitmapIo.createBitmap(strokeBitmap.getWidth(), strokeBitmap.getHeight());
        Canvas canvas = new Canvas(maskBitmap);
        final Bitmap mask = BitmapCache.getInstance().get(currentUrl);
        if (mask != null)
            canvas.drawBitmap(mask, new Rect(0, 0, mask.getWidth(), mask.getHeight()), new Rect(0, 0, strokeBitmap.getWidth(), strokeBitmap.getHeight()), new Paint());
        canvas.drawBitmap(strokeBitmap, 0, 0, new Paint());
        return maskBitmap;
    }

    @Override
    public void onBitmapResult(Bitmap resultBitmap) {
        // The snapshot may arrive off the UI thread, so it is posted there before the touch layer
        // uses it.
        this.runOnUiThread(() -> touchMaskFrameLayout.setDrawTouchDetailBitmap(resultBitmap));
    }

    @Override
    public void onCaptureStart() {
    }

    @Override
    public void onCaptureEnd() {
    }

    /**
     * Called from onOK after the next screen starts, so only sessions ended by completing are
     * logged.
     */
    private void logEdits() {
        EditStatistics.getInstance().logBgReplaceRegionEdit(editCount);
    }
}
