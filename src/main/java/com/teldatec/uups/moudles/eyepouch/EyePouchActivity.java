/*
 * Runs the eye-pouch editing screen, where native routines either work from a detected face with a
 * slider for strength, or apply a mask the user paints by hand. Each committed result is put in
 * BitmapCache under a timestamped key and added to UndoRedoManager, whose current key feeds the
 * next manual stroke and undo, redo and reset. In auto mode the result is held in maskBitmap with
 * maskChanged set, and is committed only when the user switches to manual. Face selection from the
 * base class picks the mode: a face starts native auto initialisation, while none forces manual
 * and blocks auto. Each new image asks the GPU view for a filtered bitmap, which returns through
 * onBitmapResult to the mask layout.
 */
package com.teldatec.uups.moudles.eyepouch;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.hz.uualgorithm.UUAlgotithmJni;
import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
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

import unnamed.CompareButtonHelper;
import unnamed.UndoRedoManager;
import unnamed.EditStatistics;
import unnamed.BitmapIo;
import unnamed.DebugLog;
import unnamed.ToastHelper;
import unnamed.BitmapCache;
import unnamed.BitmapResultListener;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EyePouchActivity extends BaseSelectFaceActivity implements BitmapResultListener, EyePouchView {
    private static final String TAG = "EyePouchActivity";

    /**
     * Set by onFaceSelected; while it is null, applyEyePouch produces nothing in auto mode.
     */
    private FaceInfo faceInfo;

    /**
     * Starts true and is cleared only by onNoFaceDetected. Once it is false, auto mode can no longer
     * be chosen.
     */
    private boolean faceDetected = true;

    /**
     * Key of the latest committed cache entry; it stays empty until the first commit, which
     * restoreMaskImage checks for.
     */
    private String maskUrl = "";
    /**
     * True while maskBitmap holds an auto result that has not been committed to history.
     */
    private boolean maskChanged = false;
    /**
     * Makes the manual-mode tip appear on the first switch to manual only.
     */
    private boolean showManualTip = true;

    /**
     * Latest uncommitted auto result; setMaskBitmap and onDestroy recycle it.
     */
    private Bitmap maskBitmap = null;
    /**
     * Counts finished manual strokes for reportEdit.
     */
    private int actionCount = 0;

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

    EyePouchPresenter eyePouchPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eyepouch;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        final List<View> views = new ArrayList<>();
        views.add(findView(R.id.sliders));
        views.add(findView(R.id.bottom_tab_bar));
        views.add(findView(R.id.sb_layout));
        animateFromViewOnLayout(getPicImageView(), views);

        eyePouchPresenter = new EyePouchPresenter(this);
        // The first history entry is the current picture path, which updateCompareButton compares
        // against to tell whether anything has been applied.
        undoRedoManager = new UndoRedoManager(findViewById(R.id.undo),
                findViewById(R.id.redo),
                findViewById(R.id.reset),
                findViewById(R.id.compare));
        undoRedoManager.addEntry(BitmapHolder.getCurrentPath());

        final Bitmap bitmap = BitmapHolder.getOriginBitmap();
        teldaTecGPUPicImageView.setImage(bitmap);
        teldaTecGPUPicImageView.setCompareImageButton(compare);
        // The base GPUImageFilter passes the image through unchanged, so the view shows the bitmap
        // as set.
        teldaTecGPUPicImageView.setFilter(new GPUImageFilter());
        // Whenever the GPU image reports where the picture lies on screen, the mask layout gets
        // that rect and a new filtered bitmap is requested, which comes back through
        // onBitmapResult.
        teldaTecGPUPicImageView.getGPUImage().setOnImageRectListener(rect -> {
            touchMaskFrameLayout.setBitmapRect(rect);
            teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(this);
        });

        teldaTecGPUPicImageView.setOnTouchActionListener(new TeldaTecGPUPicImageView.OnTouchActionListener() {
            @Override
            public void onTouchDown() {
                // The compare button is hidden while the picture is touched and re-evaluated on
                // release.
                CompareButtonHelper.hide(compare);
            }

            @Override
            public void onTouchUp() {
                updateCompareButton();
            }
        });
        touchMaskFrameLayout.setDisplayMode(ShowDetailFrameLayout.DisplayMode.DISPLAY_DRAW_PATH);
        touchMaskFrameLayout.setMaskMode(TouchMaskView.MaskMode.MASK_MODE_PATH);
        touchMaskFrameLayout.setOpMode(ShowDetailFrameLayoutForMask.OpMode.OP_AUTO);
        touchMaskFrameLayout.bindSwitchButtons(btnAuto, btnManual);
        touchMaskFrameLayout.setOnActionUpListener(new BaseMaskView.MaskActionListener() {

            @Override
            public void onActionUp() {
                // Each finished stroke counts as one action and is applied straight away.
                actionCount++;
                applyEyePouch();
            }

            @Override
            public void onActionMove() {
            }

            @Override
            public void onBitmapReset() {
                // After the mask layout resets its bitmap, a filtered copy is requested again so
                // its detail view matches the picture.
                teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(EyePouchActivity.this);
            }

            @Override
            public void onTransformChanged() {

            }
        });
        touchMaskFrameLayout.bindSwitchButtons(btnAuto, btnManual);
        touchMaskFrameLayout.setOnSwitchButtonClick(new ShowDetailFrameLayoutForMask.SwitchButtonListener() {
            @Override
            public boolean isAutoMode() {
                // Without a face, the toast is shown, manual stays selected and true is returned
                // instead of switching the panels to auto.
                if (!faceDetected) {
                    ToastHelper.showNoFaceToast();
                    btnManual.setSelected(true);
                    return true;
                }
                // Auto mode shows the strength slider and hides the brush slider and the top bar.
                slider.setVisibility(View.VISIBLE);
                circle_slider.setVisibility(View.GONE);
                editTopBar.setVisibility(View.INVISIBLE);
                return false;
            }

            @Override
            public boolean isManualMode() {
                if (showManualTip) {
                    ToastHelper.showAt(teldaTecGPUPicImageView, getResources().getString(R.string.eyepouch_manual_tip),
                            50, 1000L);
                    showManualTip = false;
                }
                // The pending auto result is committed to the cache and history, because manual
                // mode reads undoRedoManager.currentKey() and builds on it. The field is nulled
                // because the cache now holds the bitmap, so setMaskBitmap and onDestroy will not
                // recycle it.
                if (maskBitmap != null && maskChanged) {
                    maskUrl = System.currentTimeMillis() + "GPUMosaicMaskUrl";
                    BitmapCache.getInstance().put(maskBitmap, maskUrl);
                    undoRedoManager.addEntry(maskUrl);
                    maskBitmap = null;
                }
                slider.setVisibility(View.GONE);
                circle_slider.setVisibility(View.VISIBLE);
                editTopBar.setVisibility(View.VISIBLE);
                // With a face and a scaling view, the picture is zoomed back with an animation
                // before manual painting.
                setupScaleListener();
                // Cleared even when nothing was committed, since any pending auto result is now
                // either in history or dropped.
                maskChanged = false;
                return false;
            }
        });

        CompareButtonHelper.hide(compare, 0);

        // Strength runs from 0 to 100; applyEyePouch scales it down for the native call.
        slider.setRange(0, 100, false);

        // Slider moves reapply the effect only in auto mode, so each position replaces the pending
        // result.
        slider.setOnPositionChangeListener((view, fromUser, x, y, lastValue, newValue) -> {
            if (touchMaskFrameLayout.isAutoOpMode()) {
                applyEyePouch();
            }
        });
        slider.setOnMoveUpListener((view, progress) -> {
            if (touchMaskFrameLayout.isAutoOpMode()) {
                updateCompareButton();
            }
        });

        // The brush starts from the circle slider's current level, and each level change updates
        // it and shows the circle preview.
        touchMaskFrameLayout.setBrushLevel(brushRadius(circle_slider.getLevel()));
        circle_slider.setListener((circleSlider, level, maxLevel) -> {
            touchMaskFrameLayout.setBrushLevelShowCircleView(brushRadius(level));
        });
    }


    @Override
    protected void setListeners() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    private void runAutoDetect(List<FaceInfo> faceInfos) {
        if (faceInfo != null && faceInfos != null && faceInfos.size() > 1) {
            showLoading();
            // native initialisation runs off the main thread, the loading view is hidden on the main thread
            Disposable subscription = Observable.create((ObservableOnSubscribe<Integer>) emitter ->
            {
                // The current history bitmap is read from the cache on the io thread, together
                // with the selected face's points.
                int result = UUAlgotithmJni.nativeEyePouchAutoInit(BitmapCache.getInstance().get(undoRedoManager.currentKey()), faceInfo.getPoints());
                emitter.onNext(result);
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result ->
                    {
                        hideLoading();
                    }, error ->
                    {
                        hideLoading();
                    });
            // eyePouchPresenter keeps the subscription and is detached in onDestroy.
            eyePouchPresenter.addSubscription(subscription);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Native auto state is released after super.onDestroy.
        UUAlgotithmJni.nativeEyePouchAutoRelease();
        eyePouchPresenter.detachView();
        // Only an uncommitted auto result can be here, since committing hands the bitmap to
        // BitmapCache and nulls this field.
        BitmapIo.recycle(maskBitmap);
    }

    /**
     * Maps a slider level to a brush radius: 15 at level 0 plus 3 per level, so level 10 gives 45.
     */
    private int brushRadius(int level) {
        return level * 3 + 15;
    }

    private void restoreMaskImage() {
        // Does nothing until a first commit has set maskUrl.
        if (!maskUrl.equals("")) {
            teldaTecGPUPicImageView.setImage(BitmapCache.getInstance().get(maskUrl));
        }
    }

    private void applyEyePouch() {
        Bitmap bitmap = null;
        // auto mode uses the detected face, manual mode uses the drawn mask
        if (touchMaskFrameLayout.isAutoOpMode()) {
            if (faceInfo != null) {
                // Strength maps 0–100 to 0–0.64, so a slider at 50 passes 0.64 * 50 / 100 = 0.32.
                // With no face the bitmap stays null and only an error is logged.
                bitmap = UUAlgotithmJni.nativeEyePouchAuto(0.64f * (float) slider.getNewProgress() / 100f, Bitmap.Config.ARGB_8888);
            }
        } else {
            // Manual strokes use a fixed strength, the middle of the 0–3.0 range: the strength
            // slider is hidden in manual mode, and with no face it is never shown.
            bitmap = UUAlgotithmJni.nativeEyePouchMask(BitmapCache.getInstance().get(undoRedoManager.currentKey()), BitmapCache.getInstance().get(touchMaskFrameLayout.getMaskUrl()), true, 1.5f);
        }

        if (bitmap == null) {
            DebugLog.logError(TAG, "BITMAP IS NULL");
        } else {
            if (!touchMaskFrameLayout.isAutoOpMode()) {
                // Manual results are committed at once under a new timestamp key, so the next
                // stroke starts from this one.
                maskUrl = System.currentTimeMillis() + "GPUMosaicMaskUrl";
                BitmapCache.getInstance().put(bitmap, maskUrl);
                undoRedoManager.addEntry(maskUrl);
            } else {
                // Auto results stay pending because each slider move replaces them; setMaskBitmap
                // recycles the previous one.
                maskChanged = true;
                setMaskBitmap(bitmap);
            }
            teldaTecGPUPicImageView.setImage(bitmap);
            // A filtered copy is requested so the mask layout's detail view shows the new picture.
            teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(this);
            updateCompareButton();
        }
    }

    @OnClick({R.id.undo, R.id.redo, R.id.reset, R.id.complete, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.undo:
                // Undo, redo and reset only move the history pointer; refreshImage then loads that
                // entry's bitmap from the cache.
                undoRedoManager.undo();
                refreshImage();
                break;
            case R.id.redo:
                undoRedoManager.redo();
                refreshImage();
                break;
            case R.id.close:
                finish();
                break;
            case R.id.reset:
                undoRedoManager.restoreInitial();
                refreshImage();
                break;
            case R.id.complete:
                // Statistics are logged first, then the filtered bitmap is saved as the new
                // background before the screen closes.
                reportEdit();
                BitmapHolder.saveBackground(teldaTecGPUPicImageView.getBitmapWithFilterApplied());
                finish();
                break;
            default:
        }
    }

    /**
     * Shows whichever history entry is current after undo, redo or reset. A pending auto result
     * is dropped, so switching to manual does not commit it over this.
     */
    private void refreshImage() {
        maskChanged = false;
        teldaTecGPUPicImageView.setImage(BitmapCache.getInstance().get(undoRedoManager.currentKey()));
    }

    @Override
    public void onBitmapResult(Bitmap bitmap) {
        // runOnUiThread moves the result to the UI thread before the mask layout gets it,
        // whichever thread delivered it.
        runOnUiThread(() -> touchMaskFrameLayout.setDrawTouchDetailBitmap(bitmap));
    }

    @Override
    public void onCaptureStart() {

    }

    @Override
    public void onCaptureEnd() {

    }

    @Override
    public void onError(Throwable e) {

    }

    private void updateCompareButton() {
        runOnUiThread(() -> {
            // Compare is hidden only when strength is 0 and history sits on the original path, for
            // example after reset with the slider at 0. Any committed stroke or a nonzero strength
            // shows it.
            if (slider.getNewProgress() == 0 && TextUtils.equals(undoRedoManager.currentKey(), BitmapHolder.getCurrentPath())) {
                CompareButtonHelper.hide(compare);
            } else {
                CompareButtonHelper.show(compare);
            }
        });
    }

    @Override
    protected TeldaTecGPUPicImageView getPicImageView() {
        return teldaTecGPUPicImageView;
    }

    @Override
    protected void onFaceSelected(FaceInfo faceInfo, List<FaceInfo> faceInfos) {
        // A null face is treated the same as no face detected.
        if (faceInfo != null) {
            this.faceInfo = faceInfo;
            teldaTecGPUPicImageView.setFaceInfo(this.faceInfo);
            runAutoDetect(faceInfos);
        } else {
            onNoFaceDetected();
        }
    }

    @Override
    protected void onNoFaceDetected() {
        // Nothing sets this back to true, so auto stays blocked for the rest of this screen and
        // reportEdit reports false.
        faceDetected = false;
        touchMaskFrameLayout.setOpMode(ShowDetailFrameLayoutForMask.OpMode.OP_MANUAK);
        ToastHelper.show(getString(R.string.toast_no_face_eyepouch));
    }

    public void setMaskBitmap(Bitmap bitmap) {
        // The previous bitmap is recycled on the GL thread, queued behind GL work already pending.
        // The new one is stored at once.
        Bitmap last = maskBitmap;
        teldaTecGPUPicImageView.getGPUImage().runOnGLThread(() -> BitmapIo.recycle(last));
        maskBitmap = bitmap;
    }

    private void reportEdit() {
        // Reports the slider and brush values as they stand when the user completes, together with
        // the stroke count.
        int strength = slider.getNewProgress();
        int brush = circle_slider.getLevel();
        EditStatistics.getInstance().logEyePouchAll(faceDetected, strength, brush, actionCount);
    }

    private void setupScaleListener() {
        if (faceDetected && teldaTecGPUPicImageView instanceof TeldaTecGPUScaleView) {
            ((TeldaTecGPUScaleView) teldaTecGPUPicImageView).resetWithAnimation(new TeldaTecGPUScaleView.OnAnimationStateListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    // When the zoom animation ends, a fresh filtered bitmap refreshes the mask
                    // layout's detail view.
                    teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(EyePouchActivity.this);
                }
            });
        }
    }
}
