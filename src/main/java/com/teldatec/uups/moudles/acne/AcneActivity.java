/*
 * Removes acne from the current photo, with an automatic mode driven by a strength slider and a
 * manual mode in which each touch picks one spot. Once a face is selected, detection stores the
 * found spots in acneResult. Each edit renders a spot mask bitmap, passes the current undo-stack
 * image and that mask to a native routine, and shows the returned bitmap. Manual results go
 * straight onto the UndoRedoManager under a time-stamped BitmapCache key, while automatic results
 * are held as a pending mask and are only pushed when the user switches to manual. Undo, redo and
 * reset reload the image for the current key, and completing logs usage counts and saves the
 * filtered bitmap to BitmapHolder before closing.
 */
package com.teldatec.uups.moudles.acne;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.hz.uualgorithm.UUAlgotithmJni;
import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.core.BaseSelectFaceActivity;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.gpu.TeldaTecGPUScaleView;
import com.teldatec.uups.widget.maskview.BaseMaskView;
import com.teldatec.uups.widget.maskview.ShowDetailFrameLayout;
import com.teldatec.uups.widget.maskview.ShowDetailFrameLayoutForMask;
import com.teldatec.uups.widget.maskview.TouchMaskView;
import com.teldatec.uups.widget.slider.CircleSlider;
import com.teldatec.uups.widget.slider.Slider;
import com.teldatec.uups.widget.statebutton.StateButton;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import unnamed.BitmapCache;
import unnamed.BitmapIo;
import unnamed.BitmapResultListener;
import unnamed.Circle;
import unnamed.CircleSet;
import unnamed.CompareButtonHelper;
import unnamed.DebugLog;
import unnamed.EditStatistics;
import unnamed.FaceTracker;
import unnamed.GeometryUtils;
import unnamed.ToastHelper;
import unnamed.UndoRedoManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * As the BitmapResultListener, this activity receives the filtered bitmaps requested from the GPU
 * image through onBitmapResult, which hands them to the magnifier in the mask layout.
 */
public class AcneActivity extends BaseSelectFaceActivity implements BitmapResultListener, AcneView {

    private static final String TAG = "AcneActivity";
    @Bind(R.id.edit_topbar)
    View editTopBar;
    @Bind(R.id.teldatecGpuView)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;
    @Bind(R.id.slider)
    Slider slider;
    @Bind(R.id.circle_slider)
    CircleSlider circle_slider;
    @Bind(R.id.compare)
    ImageButton compare;
    @Bind(R.id.maskView)
    ShowDetailFrameLayoutForMask touchMaskFrameLayout;
    @Bind(R.id.btn_manual)
    StateButton btnManual;
    @Bind(R.id.btn_auto)
    StateButton btnAuto;
    /**
     * Cache key of the last edit this screen pushed to the undo stack; it stays empty until then,
     * and reloadSavedMask does nothing while it is empty.
     */
    private String maskUrl = "";
    AcnePresenter acnePresenter;
    /**
     * Starts true and only turns false in onNoFaceDetected; it blocks auto mode, gates the face
     * clip and the zoom reset, and is reported on completion.
     */
    private boolean hasFace = true;
    /**
     * True while pendingMaskBitmap holds an auto result not yet on the undo stack; set after each
     * auto edit, cleared on entering manual mode or refreshing the image.
     */
    private boolean hasPendingMask = false;
    private boolean showFirstTip = true;
    private FaceInfo faceInfo;
    /**
     * Counts finished manual strokes and is only read by commitEdits.
     */
    private int actionUpCount = 0;
    private Bitmap pendingMaskBitmap = null;

    /**
     * Releases the native detector and recycles any auto result that never reached the undo stack.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        acnePresenter.detachView();
        UUAlgotithmJni.nativeAcneDetectRelease();
        BitmapIo.recycle(pendingMaskBitmap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_acne;
    }

    /**
     * Spots found for the selected face. While null, auto edits produce no image and manual
     * touches fall back to the cached mask bitmap.
     */
    private CircleSet acneResult;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // These panels are animated in together with the picture view.
        List<View> views = new ArrayList<>();
        views.add(findView(R.id.sliders));
        views.add(findView(R.id.bottom_tab_bar));
        views.add(findView(R.id.sb_layout));
        animateFromPicture(getPicImageView(), views);

        acnePresenter = new AcnePresenter(this);
        undoRedoManager = new UndoRedoManager(
                findViewById(R.id.undo),
                findViewById(R.id.redo),
                findViewById(R.id.reset),
                findViewById(R.id.compare));
        // The first undo entry is the incoming picture's path; updateCompareButton compares the
        // current key against it to tell whether anything has been edited.
        undoRedoManager.addEntry(BitmapHolder.getCurrentPath());
        final Bitmap originBitmap = BitmapHolder.getOriginBitmap();
        teldaTecGPUPicImageView.setImage(originBitmap);
        teldaTecGPUPicImageView.setCompareImageButton(compare);
        teldaTecGPUPicImageView.setFilter(new GPUImageFilter());

        // Whenever the picture's on-screen rect changes, the mask layout gets the new rect and a
        // fresh filtered bitmap is requested, which arrives in onBitmapResult.
        teldaTecGPUPicImageView.getGPUImage().setOnImageRectListener(rect -> {
            touchMaskFrameLayout.setBitmapRect(rect);
            teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(AcneActivity.this);
        });
        teldaTecGPUPicImageView.setOnTouchActionListener(new TeldaTecGPUPicImageView.OnTouchActionListener() {
            @Override
            public void onTouchDown() {
                CompareButtonHelper.hide(compare);
            }

            @Override
            public void onTouchUp() {
                updateCompareButton();
            }
        });
        touchMaskFrameLayout.setDisplayMode(ShowDetailFrameLayout.DisplayMode.DISPLAY_DRAW_CIRCLE);
        touchMaskFrameLayout.setMaskMode(TouchMaskView.MaskMode.MASK_MODE_CIRCLE);
        touchMaskFrameLayout.setOpMode(ShowDetailFrameLayoutForMask.OpMode.OP_AUTO);
        touchMaskFrameLayout.bindSwitchButtons(btnAuto, btnManual);
        // Each finished touch on the mask counts as one stroke and is applied at once through
        // applyCurrentEdit.
        touchMaskFrameLayout.setOnActionUpListener(new BaseMaskView.MaskActionListener() {
            @Override
            public void onActionUp() {
                ++actionUpCount;
                applyCurrentEdit();
            }

            @Override
            public void onTransformChanged() {

            }

            @Override
            public void onActionMove() {

            }

            @Override
            public void onBitmapReset() {
                teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(AcneActivity.this);
            }
        });
        touchMaskFrameLayout.bindSwitchButtons(btnAuto, btnManual);

        touchMaskFrameLayout.setOnSwitchButtonClick(new ShowDetailFrameLayoutForMask.SwitchButtonListener() {
            @Override
            public boolean isAutoMode() {
                // Without a face the switch to auto is refused: a toast is shown, the manual
                // button stays selected and true is returned. Otherwise the strength slider
                // replaces the brush slider, the top bar is hidden, and false is returned.
                if (!hasFace) {
                    ToastHelper.showNoFaceToast();
                    btnManual.setSelected(true);
                    return true;
                } else {
                    slider.setVisibility(View.VISIBLE);
                    circle_slider.setVisibility(View.GONE);
                    editTopBar.setVisibility(View.INVISIBLE);
                }
                return false;
            }

            @Override
            public boolean isManualMode() {

                // The manual hint is shown only the first time manual mode is entered.
                if (showFirstTip) {
                    ToastHelper.showAt(
                            teldaTecGPUPicImageView,
                            getResources().getString(R.string.acne_manual_tip),
                            50, 1000L);
                    showFirstTip = false;
                }
                // A pending auto result becomes a new undo entry here, so the current key then
                // points at it and later manual strokes start from the auto-cleaned image.
                if (pendingMaskBitmap != null && hasPendingMask) {
                    maskUrl = System.currentTimeMillis() + "GPUMosaicMaskUrl";
                    BitmapCache.getInstance().put(pendingMaskBitmap, maskUrl);
                    undoRedoManager.addEntry(maskUrl);
                    pendingMaskBitmap = null;
                }

                slider.setVisibility(View.GONE);
                circle_slider.setVisibility(View.VISIBLE);
                editTopBar.setVisibility(View.VISIBLE);
                // Resets the zoom when a face is present; the magnifier bitmap is then refreshed.
                attachScaleListener();
                // Cleared whether or not a pending mask was committed.
                hasPendingMask = false;
                return false;
            }
        });

        // Compare starts hidden because nothing has been edited yet.
        CompareButtonHelper.hide(compare, 0);
        // Auto strength runs from 0 to 100; applyCurrentEdit divides it by 100, so 40 becomes 0.4.
        slider.setRange(0, 100, false);

        slider.setOnPositionChangeListener((view, fromUser, x, y, lastValue, newValue) -> {
            // isAutoOpMode() true is the auto path in applyCurrentEdit. Slider moves only re-render
            // there.
            if (touchMaskFrameLayout.isAutoOpMode()) {
                applyCurrentEdit();
            }
        });
        // Compare visibility is refreshed once when the slider is released, not on every move.
        slider.setOnMoveUpListener((view, progress) -> {
            if (touchMaskFrameLayout.isAutoOpMode()) {
                updateCompareButton();
            }
        });
        // The mask layout starts with the brush radius that matches the initial level of the brush
        // slider.
        touchMaskFrameLayout.setBrushLevel(brushRadiusFromLevel(circle_slider.getLevel()));
        circle_slider.setListener((circleSlider, currentLevel, maxLevel) ->
                touchMaskFrameLayout.setBrushLevelShowCircleView(brushRadiusFromLevel(currentLevel)));
    }

    /**
     * Maps a brush level to a radius linearly: level 0 gives 15, and level 5 gives 15 + 3 * 5 =
     * 30.
     */
    private int brushRadiusFromLevel(int level) {
        return 15 + 3 * level;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onCaptureStart() {
    }

    @Override
    protected TeldaTecGPUPicImageView getPicImageView() {
        return teldaTecGPUPicImageView;
    }

    /**
     * 执行斑点检测
     */
    private void runAcneDetection(List<FaceInfo> faces) {
        // Does nothing until a face is set. With a null list or at most one face, the spots are
        // read from nativeAcneDetect2 at once on the calling thread. With more faces,
        // nativeAcneDetectInit first runs on an io thread with the current undo image and the face
        // points, and the spots are read on the main thread after it emits.
        if (faceInfo != null) {
            if (faces == null || faces.size() <= 1) {
                acneResult = CircleSet.fromFloatArray(UUAlgotithmJni.nativeAcneDetect2());
            } else {
                showLoading();
                Disposable acneDetect = Observable.create((ObservableOnSubscribe<Integer>) emitter ->
                {
                    try {
                        int nativeAcneDetectInit = UUAlgotithmJni.nativeAcneDetectInit(BitmapCache.getInstance().get(undoRedoManager.currentKey()), faceInfo.getPoints());
                        emitter.onNext(nativeAcneDetectInit);
                    } catch (Exception e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            // Loading is hidden on both success and error; after an error,
                            // acneResult keeps its previous value.
                            hideLoading();
                            acneResult = CircleSet.fromFloatArray(UUAlgotithmJni.nativeAcneDetect2());
                        }, throwable -> {
                            hideLoading();
                        });
                // The subscription is handed to the presenter, whose detachView is called in
                // onDestroy.
                acnePresenter.addSubscription(acneDetect);
            }

        }
    }

    @Override
    public void onCaptureEnd() {

    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void loadData() {

    }

    /**
     * Shows the last cached edit again; while maskUrl is empty the displayed image is left
     * unchanged.
     */
    private void reloadSavedMask() {
        if (!maskUrl.equals("")) {
            teldaTecGPUPicImageView.setImage(BitmapCache.getInstance().get(maskUrl));
        }
    }

    /**
     * Builds one edited image from the current undo-stack image. Auto mode needs both a face and
     * detected spots, and draws every spot at the slider fraction. Manual mode uses the touch
     * circle from the mask layout. A null result is only logged and leaves the display unchanged.
     */
    private void applyCurrentEdit() {
        Bitmap acneImage;
        if (touchMaskFrameLayout.isAutoOpMode()) {
            if (faceInfo != null && acneResult != null) {
                // The 1f makes the division floating point, so progress 40 gives 0.4 instead of
                // integer 0.
                float percent = 1f * slider.getNewProgress() / 100f;
                Bitmap mosaicMask = renderAutoMask(percent);
                acneImage = runAcneNative(BitmapCache.getInstance().get(undoRedoManager.currentKey()), mosaicMask);
                // The temporary spot mask is not needed once the native call has returned.
                BitmapIo.recycle(mosaicMask);
            } else {
                acneImage = null;
            }
        } else {
            float[] maskXYR = touchMaskFrameLayout.getMaskXYR();
            DebugLog.logError("jdoe", "manual acne 1 maskUrl=" + touchMaskFrameLayout.getMaskUrl());
            Bitmap originBitmap = BitmapCache.getInstance().get(undoRedoManager.currentKey());
            Bitmap mosaicMask = renderManualMask(maskXYR[0], maskXYR[1], maskXYR[2]);
            acneImage = runAcneNative(originBitmap, mosaicMask);
            DebugLog.logError("jdoe", String.format("manual acne 1.5"));
            DebugLog.logError("jdoe", String.format("manual acne 2,src.wh=%d,%d mask.wh=%d,%d maskXYR=%.2f,%.2f,%.2f",
                    originBitmap.getWidth(),
                    originBitmap.getHeight(),
                    mosaicMask.getWidth(),
                    mosaicMask.getHeight(),
                    maskXYR[0],
                    maskXYR[1],
                    maskXYR[2]));
        }
        if (acneImage == null) {
            DebugLog.logError(TAG, "BITMAP IS NULL");
        } else {
            // Manual results become undo entries at once. Auto results only replace the pending
            // mask, so moving the slider does not add an undo entry each time.
            if (!touchMaskFrameLayout.isAutoOpMode()) {
                maskUrl = System.currentTimeMillis() + "GPUMosaicMaskUrl";
                BitmapCache.getInstance().put(acneImage, maskUrl);
                undoRedoManager.addEntry(maskUrl);
            } else {
                hasPendingMask = true;
                setPendingMask(acneImage);
            }
            teldaTecGPUPicImageView.setImage(acneImage);

            // A new filtered bitmap is requested so the magnifier shows the edited image.
            teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(AcneActivity.this);
            updateCompareButton();
        }
    }

    /**
     * Composes a bitmap the size of mask. First it draws originalBitmap below the lower of face
     * points 0 and 32, then it draws mask inside the face outline and everywhere above that line.
     * Example: points at y 210.4 and 215.7 split the bitmap at row 215. Without a face, mask is
     * returned unchanged; with one, mask is recycled and the new bitmap is returned.
     */
    private Bitmap clipToFaceRegion(Bitmap originalBitmap, Bitmap mask) {
        if (hasFace) {
            Bitmap result = BitmapIo.createBitmap(mask.getWidth(), mask.getHeight());
            Canvas canvas = new Canvas(result);
            float[] facePoints = faceInfo.getPoints();
            PointF leftEyePoint = GeometryUtils.getPoint(facePoints, 0);
            PointF rightEyePoint = GeometryUtils.getPoint(facePoints, 32);

            int eyeY = (int) Math.max(leftEyePoint.y, rightEyePoint.y);
            Rect topRect = new Rect(0, 0, mask.getWidth(), eyeY);
            Rect bottomRect = new Rect(0, eyeY, mask.getWidth(), mask.getHeight());
            canvas.save();
            canvas.clipRect(bottomRect);
            canvas.drawBitmap(originalBitmap, 0.0f, 0.0f, new Paint());
            canvas.restore();

            Path path = FaceTracker.buildFacePath(facePoints);
            canvas.save();
            canvas.clipPath(path);
            canvas.drawBitmap(mask, 0.0f, 0.0f, new Paint());
            canvas.restore();

            canvas.save();
            canvas.clipRect(topRect);
            canvas.drawBitmap(mask, 0.0f, 0.0f, new Paint());
            canvas.restore();
            BitmapIo.recycle(mask);
            mask = result;
        }
        return mask;
    }

    /**
     * Touch values are in mask-bitmap pixels and are scaled to original-image pixels before the
     * spot lookup. Original width 2000 over mask width 1000 gives scale 2, so a touch at (100, 50)
     * with radius 20 searches at (200, 100) with radius 40. A found spot is drawn alone on a new
     * bitmap of original size; otherwise the cached mask bitmap itself is returned.
     */
    private Bitmap renderManualMask(float x, float y, float r) {
        Bitmap originBitmap = BitmapHolder.getOriginBitmap();
        String maskUrl = touchMaskFrameLayout.getMaskUrl();
        Bitmap maskBitmap = BitmapCache.getInstance().get(maskUrl);
        float scale = 1f * originBitmap.getWidth() / maskBitmap.getWidth();

        Circle entry = acneResult == null ? null : acneResult.findCircle(x * scale, y * scale, scale * r);

        DebugLog.logError("jdoe", "entry=" + entry);
        if (entry != null) {
            Bitmap bitmap = BitmapIo.createBitmap(originBitmap.getWidth(), originBitmap.getHeight());
            Canvas canvas = new Canvas(bitmap);
            // With the debug setting the photo is drawn beneath the spot; otherwise the bitmap
            // starts fully transparent.
            if (AppSettings.isAcneDebugUi()) {
                canvas.drawBitmap(originBitmap, 0, 0, new Paint());
            } else {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            entry.draw(canvas);
            String url = System.currentTimeMillis() + "maskUrl";
            BitmapCache.getInstance().put(bitmap, url);
            return bitmap;
        }
        return maskBitmap;
    }

    /**
     * Draws all detected spots at the given fraction on a fresh bitmap of original size.
     * acneResult must be non-null, which applyCurrentEdit checks before calling.
     */
    private Bitmap renderAutoMask(float percent) {
        Bitmap originBitmap = BitmapHolder.getOriginBitmap();
        Bitmap bitmap = BitmapIo.createBitmap(originBitmap.getWidth(), originBitmap.getHeight());
        Canvas canvas = new Canvas(bitmap);
        if (AppSettings.isAcneDebugUi()) {
            canvas.drawBitmap(originBitmap, 0, 0, new Paint());
        } else {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        acneResult.drawCircles(canvas, percent);
        return bitmap;
    }

    /**
     * A setting picks one of two native routines; both take the source image and the spot mask and
     * return the edited bitmap.
     */
    private Bitmap runAcneNative(Bitmap originalBitmap, Bitmap mosaicMask) {
        return AppSettings.isAcneAlgorithmOptimized() ? UUAlgotithmJni.nativeAcne2(originalBitmap, mosaicMask) : UUAlgotithmJni.nativeAcne(originalBitmap, mosaicMask);
    }

    @OnClick({R.id.undo, R.id.redo, R.id.reset, R.id.complete, R.id.close})
    public void onViewClicked(View view) {
        // Undo, redo and reset move the undo stack and then show its current image. Complete logs
        // statistics and saves the filtered view bitmap before closing, while close leaves without
        // saving.
        switch (view.getId()) {
            case R.id.undo:
                undoRedoManager.undo();
                refreshCurrentImage();
                break;
            case R.id.redo:
                undoRedoManager.redo();
                refreshCurrentImage();
                break;
            case R.id.reset:
                undoRedoManager.restoreInitial();
                refreshCurrentImage();
                break;
            case R.id.close:
                finish();
                break;
            case R.id.complete:
                commitEdits();
                BitmapHolder.saveBackground(teldaTecGPUPicImageView.getBitmapWithFilterApplied());
                finish();
                break;
        }
    }

    private void refreshCurrentImage() {
        // A pending auto result is dropped, so switching to manual does not commit it over this.
        hasPendingMask = false;
        teldaTecGPUPicImageView.setImage(BitmapCache.getInstance().get(undoRedoManager.currentKey()));
    }

    @Override
    public void onBitmapResult(Bitmap bitmap) {
        // The bitmap is posted to the UI thread before it is given to the mask layout.
        runOnUiThread(() -> touchMaskFrameLayout.setDrawTouchDetailBitmap(bitmap));
    }

    @Override
    public void onError(Throwable throwable) {

    }

    private void updateCompareButton() {
        runOnUiThread(() -> {
            // Compare is hidden only when the slider is at 0 and the current entry is still the
            // starting path; any auto strength or any other undo entry shows it.
            if (slider.getNewProgress() == 0 && TextUtils.equals(undoRedoManager.currentKey(), BitmapHolder.getCurrentPath())) {
                CompareButtonHelper.hide(compare);
            } else {
                CompareButtonHelper.show(compare);
            }
        });
    }

    @Override
    protected void onFaceSelected(FaceInfo faceInfo, List<FaceInfo> faceInfos) {
        // A null face is handled like no face: manual mode is forced and a toast is shown.
        if (faceInfo != null) {
            this.faceInfo = faceInfo;
            teldaTecGPUPicImageView.setFaceInfo(this.faceInfo);
            runAcneDetection(faceInfos);
        } else {
            onNoFaceDetected();
        }
    }

    @Override
    protected void onNoFaceDetected() {
        hasFace = false;
        touchMaskFrameLayout.setOpMode(ShowDetailFrameLayoutForMask.OpMode.OP_MANUAK);
        ToastHelper.show(getString(R.string.toast_no_face_acne));
    }

    /**
     * The replaced bitmap is recycled by a task queued on the GL thread, while the new one is
     * stored at once.
     */
    public void setPendingMask(Bitmap bitmap) {
        Bitmap old = this.pendingMaskBitmap;
        teldaTecGPUPicImageView.getGPUImage().runOnGLThread(() -> BitmapIo.recycle(old));
        this.pendingMaskBitmap = bitmap;
    }

    /**
     * Reports face presence, final auto strength, final brush level and stroke count.
     */
    private void commitEdits() {
        int autoAcneLevel = slider.getNewProgress();
        int manualAcneLevel = circle_slider.getLevel();
        EditStatistics.getInstance().logAcneAll(hasFace, autoAcneLevel, manualAcneLevel, actionUpCount);
    }

    private void attachScaleListener() {

        // Only acts when a face exists and the view is the scaling subclass; when the reset
        // animation ends, a new filtered bitmap is requested for the magnifier.
        if (hasFace && teldaTecGPUPicImageView instanceof TeldaTecGPUScaleView) {
            ((TeldaTecGPUScaleView) teldaTecGPUPicImageView).resetWithAnimation(new TeldaTecGPUScaleView.OnAnimationStateListener() {
                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationEnd() {
                    teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(AcneActivity.this);
                }
            });
        }
    }
}
