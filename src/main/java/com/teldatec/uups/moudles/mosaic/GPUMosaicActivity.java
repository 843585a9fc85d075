/*
 * Mosaic editor. The current image from BitmapHolder is rendered through a pixelation filter
 * followed by MaskBlendFilter, which is pointed at a mask bitmap by its cache key. Strokes on the
 * touch mask layer are merged into a working copy of the current mask held in BitmapCache, white
 * in draw mode and black in erase mode. Each merge points the renderer at that copy and requests a
 * filtered bitmap for the detail view. On finger-up the working key is added to the undo/redo
 * history and becomes currentMaskUrl. Undo, redo and reset move the history and repoint the
 * renderer; OK saves the filtered bitmap back through BitmapHolder.
 */
package com.teldatec.uups.moudles.mosaic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.maskview.BaseMaskView;
import com.teldatec.uups.widget.maskview.ShowDetailFrameLayout;
import com.teldatec.uups.widget.maskview.ShowDetailFrameLayoutForMask;
import com.teldatec.uups.widget.maskview.TouchMaskView;
import com.teldatec.uups.widget.slider.CircleSlider;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

import unnamed.BitmapCache;
import unnamed.BitmapResultListener;
import unnamed.BitmapIo;
import unnamed.CompareButtonHelper;
import unnamed.EditStatistics;
import unnamed.FilterGroup2;
import unnamed.MaskBlendFilter;
import unnamed.TwoPassFilterGroup;
import unnamed.UndoRedoManager;

public class GPUMosaicActivity extends BaseAppCompatActivity implements BitmapResultListener {

    @Bind(R.id.gpuimage)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;

    @Bind(R.id.touchMask)
    ShowDetailFrameLayoutForMask touchMaskFrameLayout;

    @Bind(R.id.circle_slider)
    CircleSlider circle_slider;
    @Bind(R.id.compare)
    ImageButton compare;
    /**
     * Key of the committed mask the renderer shows; it is null until the image-rect callback seeds
     * it, and reset compares it with initialUrl.
     */
    String currentMaskUrl;
    /**
     * Decides which stroke listener updateModeListeners installs.
     */
    private Mode mode = Mode.DRAW;
    private MaskBlendFilter maskRenderer;
    /**
     * First mask key recorded by the image-rect callback; reset does nothing while the current key
     * equals it.
     */
    private String initialUrl;
    /**
     * Working-copy key of the draw stroke in progress. It is null between strokes; a non-null
     * value on finger-up means a merge happened that should be committed.
     */
    private String drawUrl;
    /**
     * Plays the same role as drawUrl for erase strokes.
     */
    private String eraseUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gpu_mosaic;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //设置进出动画
        List<View> transitionList = new ArrayList<View>();
        // Views that take part in the enter transition from the picture.
        transitionList.add(findView(R.id.edit_topbar));
        transitionList.add(findView(R.id.bottom_tab_bar));
        transitionList.add(findView(R.id.circle_slider));
        animateFromPicture(teldaTecGPUPicImageView, transitionList);

        undoRedoManager = new UndoRedoManager(findViewById(R.id.undo),
                findViewById(R.id.redo),
                findViewById(R.id.reset),
                findViewById(R.id.compare));

        touchMaskFrameLayout.initMaskView(3);
        // Automatic recreation on finger-up is off; the activity calls recreateMaskBitmap itself
        // after seeding, undo, redo and reset.
        touchMaskFrameLayout.setReCreateBitmapWhenActionUp(false);
        touchMaskFrameLayout.setMaskBgColor(Color.TRANSPARENT);
        // Reads BitmapHolder's static history, so a BitmapHolder must already have been
        // constructed.
        teldaTecGPUPicImageView.setImage(BitmapHolder.getOriginBitmap());
        teldaTecGPUPicImageView.getGPUImage().setOnImageRectListener(rect -> {
            // Seeds history with the first mask. currentMaskUrl is still null here, so
            // mergeDrawStroke takes the stroke mask key as is, and initialUrl gives reset its
            // baseline. drawUrl is cleared so the next stroke starts from a fresh copy.
            touchMaskFrameLayout.setBitmapRect(rect);
            mergeDrawStroke();
            initialUrl = drawUrl;
            undoRedoManager.addEntry(drawUrl);
            currentMaskUrl = drawUrl;

            drawUrl = null;
            touchMaskFrameLayout.recreateMaskBitmap();
        });

        // Filters run in the order added: pixelation at level 30 first, then the mask blend that
        // reads the key set through setMaskUrl.
        FilterGroup2 filterGroup = new FilterGroup2();
        maskRenderer = new MaskBlendFilter();
        GPUImagePixelationFilter brush = new GPUImagePixelationFilter();
        brush.setLevel(30);
        filterGroup.addFilter(brush);
        filterGroup.addFilter(maskRenderer);
        TwoPassFilterGroup filter = new TwoPassFilterGroup(null, filterGroup);
        teldaTecGPUPicImageView.setFilter(filter);
        teldaTecGPUPicImageView.setCompareImageButton(compare);


        // Touch-down hands the compare button to CompareButtonHelper, and touch-up refreshes the
        // history buttons.
        teldaTecGPUPicImageView.setOnTouchActionListener(new TeldaTecGPUPicImageView.OnTouchActionListener() {
            @Override
            public void onTouchDown() {
                CompareButtonHelper.show(compare);
            }

            @Override
            public void onTouchUp() {
                undoRedoManager.refreshViews();
            }
        });
        updateModeListeners();
        // Sets the starting brush from the slider's current level; later changes go through the
        // listener below, which uses setBrushLevelShowCircleView instead.
        touchMaskFrameLayout.setBrushLevel(toBrushSize(circle_slider.getLevel()));


        circle_slider.setListener((slider, level, prev) -> {
            touchMaskFrameLayout.setBrushLevelShowCircleView(toBrushSize(level));
        });
    }

    /**
     * Maps slider level linearly to brush size: level 0 gives 15, and level 5 gives 15 + 35 = 50.
     */
    private int toBrushSize(int level) {
        return 15 + level * 7;
    }

    /**
     * Reinstalls the mask layer settings and listener for the current mode; both modes draw paths
     * with the circle display and differ only in paint colour and the working key they merge into.
     */
    private void updateModeListeners() {
        if (mode == Mode.DRAW) {
            touchMaskFrameLayout.setDisplayMode(ShowDetailFrameLayout.DisplayMode.DISPLAY_DRAW_CIRCLE);
            touchMaskFrameLayout.setMaskMode(TouchMaskView.MaskMode.MASK_MODE_PATH);
            touchMaskFrameLayout.setMaskSrcColor(Color.WHITE);

            // onActionMove merges on every move so the rendered preview follows the finger;
            // onActionUp commits only if a merge has set drawUrl.
            touchMaskFrameLayout.setOnActionUpListener(new BaseMaskView.MaskActionListener() {
                @Override
                public void onActionUp() {
                    if (drawUrl != null) {
                        mergeDrawStroke();
                        undoRedoManager.addEntry(drawUrl);
                        currentMaskUrl = drawUrl;
                        drawUrl = null;
                    }
                }

                @Override
                public void onActionMove() {
                    mergeDrawStroke();
                }

                @Override
                public void onBitmapReset() {
                    // Refreshes the detail view's bitmap through onBitmapResult.
                    teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(GPUMosaicActivity.this);
                }

                @Override
                public void onTransformChanged() {

                }
            });
        } else if (mode == Mode.EARSE) {
            touchMaskFrameLayout.setDisplayMode(ShowDetailFrameLayout.DisplayMode.DISPLAY_DRAW_CIRCLE);
            touchMaskFrameLayout.setMaskMode(TouchMaskView.MaskMode.MASK_MODE_PATH);
            // Erase paints black into the working mask where draw paints white.
            touchMaskFrameLayout.setMaskSrcColor(Color.BLACK);

            touchMaskFrameLayout.setOnActionUpListener(new BaseMaskView.MaskActionListener() {
                @Override
                public void onActionUp() {
                    if (eraseUrl != null) {
                        mergeEraseStroke();
                        undoRedoManager.addEntry(eraseUrl);
                        currentMaskUrl = eraseUrl;
                        eraseUrl = null;
                    }
                }

                @Override
                public void onActionMove() {
                    mergeEraseStroke();
                }

                @Override
                public void onBitmapReset() {
                    teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(GPUMosaicActivity.this);
                }

                @Override
                public void onTransformChanged() {

                }
            });
        }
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
    protected boolean useTranslucentStatus() {
        return false;
    }


    /**
     * Merges the current stroke into the draw working copy. Before any mask is committed,
     * currentMaskUrl is null and the stroke mask's own key is adopted as drawUrl. Otherwise the
     * committed mask is copied once per stroke under a new key, which leaves the history entry
     * untouched, and every call draws the stroke mask onto that copy.
     */
    private void mergeDrawStroke() {
        final String url = touchMaskFrameLayout.getMaskUrl();
        if (currentMaskUrl == null) {
            drawUrl = url;
        } else {
            Bitmap strokeMask = BitmapCache.getInstance().get(url);
            Bitmap bitmapEntry = BitmapCache.getInstance().get(currentMaskUrl);
            if (drawUrl == null) {
                drawUrl = System.currentTimeMillis() + "cur_erase";
                BitmapCache.getInstance().put(BitmapIo.copy(bitmapEntry), drawUrl);
            }
            Bitmap workingMask = BitmapCache.getInstance().get(drawUrl);
            // The stroke is stretched from its own size to the mask's size; a 540x960 stroke onto
            // a 1080x1920 mask is scaled by 2 on each axis. The default Paint draws over existing
            // pixels, and the layer's transparent background leaves uncovered areas unchanged.
            Canvas canvas = new Canvas(workingMask);

            // Merge the stroke mask into the working copy of the current mask
            canvas.drawBitmap(strokeMask,
                    new Rect(0, 0, strokeMask.getWidth(), strokeMask.getHeight()),
                    new Rect(0, 0, bitmapEntry.getWidth(), bitmapEntry.getHeight()),
                    new Paint());
        }

        // The renderer shows the working copy during the stroke, and requestFilteredBitmap reports
        // back through onBitmapResult.
        maskRenderer.setMaskUrl(drawUrl);
        teldaTecGPUPicImageView.requestRender();
        teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(GPUMosaicActivity.this);
    }

    /**
     * Erase counterpart of mergeDrawStroke. It has no null branch, so it needs currentMaskUrl set by
     * the initial callback.
     */
    private void mergeEraseStroke() {
        final String url = touchMaskFrameLayout.getMaskUrl();
        Bitmap strokeMask = BitmapCache.getInstance().get(url);
        Bitmap bitmapEntry = BitmapCache.getInstance().get(currentMaskUrl);
        // The copy is made on the first merge of a stroke and reused until onActionUp clears
        // eraseUrl.
        if (eraseUrl == null) {
            eraseUrl = System.currentTimeMillis() + "cur_erase";
            BitmapCache.getInstance().put(BitmapIo.copy(bitmapEntry), eraseUrl);
        }
        Bitmap workingMask = BitmapCache.getInstance().get(eraseUrl);
        Canvas canvas = new Canvas(workingMask);


        // Uses the same stretch as the draw path, so black stroke pixels replace only the parts of
        // the copy they cover.
        canvas.drawBitmap(strokeMask,
                new Rect(0, 0, strokeMask.getWidth(), strokeMask.getHeight()),
                new Rect(0, 0, bitmapEntry.getWidth(), bitmapEntry.getHeight()),
                new Paint());

        maskRenderer.setMaskUrl(eraseUrl);
        teldaTecGPUPicImageView.requestRender();
        teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(GPUMosaicActivity.this);
    }

    @OnClick(R.id.close)
    public void onClose() {
        finish();
    }

    @OnClick(R.id.complete)
    public void onOK() {
        // If logging or saving throws, the trace is printed and the activity stays open.
        try {
            logConfirm();
            BitmapHolder.saveBackground(teldaTecGPUPicImageView.getBitmapWithFilterApplied());
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.earse, R.id.pen})
    public void onModeSelect(View view) {
        // Any other id leaves mode unchanged, but the listeners are still reinstalled.
        switch (view.getId()) {
            case R.id.earse:
                mode = Mode.EARSE;
                break;
            case R.id.pen:
                mode = Mode.DRAW;
                break;
        }

        updateModeListeners();
    }


    @OnClick(R.id.undo)
    public void undo() {
        undoRedoManager.undo();

        // The renderer follows the history's key, and recreateMaskBitmap resets the touch layer so the next
        // stroke merges into the restored mask.
        currentMaskUrl = undoRedoManager.currentKey();
        maskRenderer.setMaskUrl(currentMaskUrl);
        touchMaskFrameLayout.recreateMaskBitmap();
        teldaTecGPUPicImageView.requestRender();
    }

    @OnClick(R.id.redo)
    public void redo() {
        // Repeats undo's steps after moving forward in the history.
        undoRedoManager.redo();

        currentMaskUrl = undoRedoManager.currentKey();
        maskRenderer.setMaskUrl(currentMaskUrl);
        touchMaskFrameLayout.recreateMaskBitmap();
        teldaTecGPUPicImageView.requestRender();
    }

    @OnClick(R.id.reset)
    public void reset() {
        // TextUtils.equals treats two nulls as equal, so reset does nothing before seeding, while
        // both keys are null.
        if (!TextUtils.equals(currentMaskUrl, initialUrl)) {
            // restoreInitial moves the history back to its initial entry, whose key is then
            // applied the same way as in undo.
            undoRedoManager.restoreInitial();

            currentMaskUrl = undoRedoManager.currentKey();
            maskRenderer.setMaskUrl(currentMaskUrl);
            touchMaskFrameLayout.recreateMaskBitmap();
            teldaTecGPUPicImageView.requestRender();
        }
    }

    @Override
    public void onCaptureStart() {

    }

    @Override
    public void onCaptureEnd() {

    }

    private void logConfirm() {
        EditStatistics.getInstance().logMosaicConfirm();
    }

    @Override
    public void onBitmapResult(Bitmap bitmap) {
        // Posts the detail-bitmap update to the UI thread, whatever thread delivers the result.
        runOnUiThread(() -> touchMaskFrameLayout.setDrawTouchDetailBitmap(bitmap));
    }

    /**
     * DRAW paints white strokes into the mask and EARSE paints black ones.
     */
    private enum Mode {
        DRAW, EARSE
    }

}
