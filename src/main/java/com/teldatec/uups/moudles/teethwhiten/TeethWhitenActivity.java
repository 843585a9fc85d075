/*
 * Lets the user whiten teeth on the current photo, either by moving a brightness slider over an
 * automatically detected teeth mask or by painting strokes by hand. The GPU view renders the image
 * through a whitening filter and then a mask blend, and the slider drives the whitening filter.
 * Each manual stroke ends in runToothWhiten, which adds a history entry, whitens the cached
 * history bitmap in the background and swaps the result into the view. Undo, redo and reset move
 * through the same history and reload the image from BitmapCache. Filtered bitmaps requested from
 * the GPU image come back through onBitmapResult into the mask layout, and complete saves the
 * filtered result.
 */
package com.teldatec.uups.moudles.teethwhiten;

import android.graphics.Bitmap;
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
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;

import unnamed.CompareButtonHelper;
import unnamed.UndoRedoManager;
import unnamed.EditStatistics;
import unnamed.MaskBlendFilter;
import unnamed.ToothDetector;
import unnamed.ToastHelper;
import unnamed.FilterGroup2;
import unnamed.TeethWhiteningFilter;
import unnamed.TwoPassFilterGroup;
import unnamed.BitmapCache;
import unnamed.BitmapResultListener;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TeethWhitenActivity extends BaseSelectFaceActivity implements BitmapResultListener, TeethWhitenView, Slider.OnMoveUpListener {

    /**
     * UI
     */
    @Bind(R.id.edit_topbar)
    View editTopBar;
    @Bind(R.id.teldatecGpuView)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;
    @Bind(R.id.slider)
    Slider slider;
    @Bind(R.id.circle_slider)
    CircleSlider circle_slider;
    //对比按钮UI
    @Bind(R.id.compare)
    ImageButton compare;

    @Bind(R.id.maskView)
    ShowDetailFrameLayoutForMask touchMaskFrameLayout;
    @Bind(R.id.btn_manual)
    StateButton btnManual;
    @Bind(R.id.btn_auto)
    StateButton btnAuto;

    /**
     * variables
     */
    MaskBlendFilter maskBlendFilter = new MaskBlendFilter();
    /**
     * Its brightness follows the slider, and it runs before maskBlendFilter in the filter group
     * built in initViews.
     */
    private TeethWhiteningFilter whitenFilter = new TeethWhiteningFilter();
    private TeethWhitenPresenter teethPresenter;
    private GPUImageFilter filter;
    FaceInfo faceInfo;
    /**
     * Starts true and turns false only in onNoFaceDetected; after that, auto mode stays off and
     * bindScaleListener skips the zoom reset.
     */
    private boolean hasFace = true;
    /**
     * Makes the manual-mode hint toast appear only on the first switch to manual.
     */
    private boolean showManualTip = true;
    /**
     * Counts finished strokes, including ones later undone, and is read only in logEdits.
     */
    private int maskOpCount = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_teethwhiten;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Cleared before super.initViews runs, so a mask key that onFaceSelected sets later is not
        // overwritten here.
        maskBlendFilter.setMaskUrl(null);
        super.initViews(savedInstanceState);
        List<View> viewList = new ArrayList<>();
        viewList.add(findView(R.id.sliders));
        viewList.add(findView(R.id.bottom_tab_bar)); //底部列表
        viewList.add(findView(R.id.sb_layout)); //底部进度条

        animateFromPicture(getPicImageView(), viewList);

        teethPresenter = new TeethWhitenPresenter(this);

        //  ------------- redo undo restore 按钮 --------------
        undoRedoManager = new UndoRedoManager(findViewById(R.id.undo), findViewById(R.id.redo),
                findViewById(R.id.reset), findViewById(R.id.compare));
        // The first history entry is the current path; updateCompareButton treats being back on
        // this key as having no stroke applied.
        undoRedoManager.addEntry(BitmapHolder.getCurrentPath());

        Bitmap bitmap = BitmapHolder.getOriginBitmap();

        teldaTecGPUPicImageView.setImage(bitmap);
        teldaTecGPUPicImageView.setCompareImageButton(compare);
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


        // Values run from 0 to 100 and are passed straight to setBrightness.
        slider.setRange(0, 100, false);
        slider.setOnMoveUpListener(this);
        // Only user drags change the filter, so setting the position in code leaves the image as
        // it is; each drag change also asks for a new render.
        slider.setOnPositionChangeListener((slider1, fromUser, oldPosition, newPosition, oldValue, newValue) -> {
            if (fromUser) {
                whitenFilter.setBrightness(newValue);
                teldaTecGPUPicImageView.requestRender();
            }
        });

        // The initial brush size is set without showing the preview circle; later level changes go
        // through setBrushLevelShowCircleView.
        touchMaskFrameLayout.setBrushLevel(toBrushSize(circle_slider.getLevel()));
        circle_slider.setListener((circleSlider, level, maxLevel) -> {
            touchMaskFrameLayout.setBrushLevelShowCircleView(toBrushSize(level));
        });


        FilterGroup2 filterGroup = new FilterGroup2();
        filterGroup.addFilter(whitenFilter); //滤镜
        filterGroup.addFilter(maskBlendFilter);
        // The two-pass group gets a null first argument and the whitening-then-blend group as its
        // second.
        filter = new TwoPassFilterGroup(null, filterGroup);

        touchMaskFrameLayout.setDisplayMode(ShowDetailFrameLayout.DisplayMode.DISPLAY_DRAW_PATH);
        touchMaskFrameLayout.setMaskMode(TouchMaskView.MaskMode.MASK_MODE_PATH);
        //默认情况下：自动
        touchMaskFrameLayout.setOpMode(ShowDetailFrameLayoutForMask.OpMode.OP_AUTO);
        touchMaskFrameLayout.bindSwitchButtons(btnAuto, btnManual);

        touchMaskFrameLayout.setOnActionUpListener(new BaseMaskView.MaskActionListener() {
            @Override
            public void onActionUp() {
                // Each lifted touch on the mask layout starts one whitening pass and adds one
                // history entry.
                runToothWhiten();
            }

            @Override
            public void onActionMove() {
            }

            @Override
            public void onBitmapReset() {
                // A reset bitmap asks for a fresh filtered bitmap, which comes back through
                // onBitmapResult.
                teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(TeethWhitenActivity.this);
            }

            @Override
            public void onTransformChanged() {
            }
        });

        touchMaskFrameLayout.setOnSwitchButtonClick(
                new ShowDetailFrameLayoutForMask.SwitchButtonListener() {
                    @Override
                    public boolean isAutoMode() {
                        // Without a face, the auto switch shows a toast, selects the manual button
                        // instead and returns true. With a face, the brightness slider replaces
                        // the brush slider, the top bar is hidden, and it returns false.
                        if (!hasFace) {
                            ToastHelper.showNoFaceToast();
                            btnManual.setSelected(true);
                            return true;
                        }

                        //初始化 slider - autoMode
                        slider.setVisibility(View.VISIBLE);
                        circle_slider.setVisibility(View.GONE);
                        editTopBar.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean isManualMode() {
                        if (showManualTip) {
                            //显示一个toast
                            ToastHelper.showAt(teldaTecGPUPicImageView,
                                    getResources().getString(R.string.tooth_manual_tip),
                                    50,
                                    1000L);
                            showManualTip = false;
                        }

                        //初始化 cycleSlider - manualMode
                        editTopBar.setVisibility(View.VISIBLE);
                        slider.setVisibility(View.GONE);
                        circle_slider.setVisibility(View.VISIBLE);
                        // Manual mode shows the top bar and the brush slider, then resets the zoom
                        // through bindScaleListener.
                        bindScaleListener();
                        return false;
                    }
                }
        );


        teldaTecGPUPicImageView.getGPUImage().setOnImageRectListener(new GPUImageRenderer.OnImageRectListener() {
            @Override
            public void onImageRect(final Rect rect) {
                // Keeps the mask layout in step with each image rectangle the renderer reports.
                touchMaskFrameLayout.setBitmapRect(rect);
            }
        });

        teldaTecGPUPicImageView.setFilter(filter);
        // The first filtered bitmap is requested once the filter is set, so the mask layout gets
        // its detail bitmap through onBitmapResult.
        teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(this);

    }

    @Override
    protected void initData(Bundle bundle) {
    }

    /**
     * Maps circle-slider levels to brush sizes: level 0 gives 15, and level 5 gives 5*3+15 = 30.
     */
    private int toBrushSize(int pos) {
        return pos * 3 + 15;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter that holds the subscriptions made in runToothWhiten.
        teethPresenter.detachView();
    }

    @Override
    public void onError(Throwable e) {

    }


    @OnClick({R.id.complete, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.complete:
                // Logging and saving share one try block; if either throws, the stack trace is
                // printed and the screen stays open instead of finishing.
                try {
                    logEdits();
                    //保存
                    BitmapHolder.saveBackground(teldaTecGPUPicImageView.getBitmapWithFilterApplied());
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.undo)
    public void undo() {
        //  ------------- redo undo restore 按钮 --------------
        undoRedoManager.undo();
        // refreshImage loads the bitmap cached under the history's new current key, and the
        // compare button is then checked against that key.
        refreshImage();
        updateCompareButton();
    }

    @OnClick(R.id.redo)
    public void redo() {
        //  ------------- redo undo restore 按钮 --------------
        undoRedoManager.redo();
        refreshImage();
        updateCompareButton();
    }

    @OnClick(R.id.reset)
    public void reset() {
        //  ------------- redo undo restore 按钮 --------------
        undoRedoManager.restoreInitial();
        refreshImage();
        updateCompareButton();
    }


    private void refreshImage() {
        // Shows whatever BitmapCache holds for the current history key, whether that is the
        // initial path or a key from runToothWhiten.
        teldaTecGPUPicImageView.setImage(BitmapCache.getInstance().get(undoRedoManager.currentKey()));
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void loadData() {
    }


    /**
     * Whitens the current history bitmap with the stroke mask, off the main thread. The stroke's
     * history entry is added at once, and passes run one at a time, each caching its result
     * before the next reads it, so strokes build on each other even when one ends before the
     * last result has arrived.
     */
    private void runToothWhiten() {
        // Counted before the pass runs, so the count also includes passes whose results are never
        // shown.
        maskOpCount = maskOpCount + 1;
        // The mask URL and the history are read on the main thread, before the background work
        // starts.
        final String maskUrl = touchMaskFrameLayout.getMaskUrl();
        final String srcKey = undoRedoManager.currentKey();
        // The current time makes the key unique; the same key names both the history entry and the
        // cached result.
        final String newMaskUrl = System.currentTimeMillis() + "GPUMosaicMaskUrl";
        undoRedoManager.addEntry(newMaskUrl);

        Disposable subscription = Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
            //manual run
            Bitmap srcBitmap = BitmapCache.getInstance().get(srcKey);
            Bitmap maskBitmap = BitmapCache.getInstance().get(maskUrl);
            Bitmap bitmap = UUAlgotithmJni.nativeToothWhite(srcBitmap, maskBitmap, 0.2f);
            BitmapCache.getInstance().put(bitmap, newMaskUrl);
            emitter.onNext(bitmap);
        })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // Shown only while its entry is current; a later stroke or an undo may have
                    // moved the history on.
                    if (newMaskUrl.equals(undoRedoManager.currentKey())) {
                        teldaTecGPUPicImageView.setImage(bitmap);
                        teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(this);
                    }
                    // The compare button is checked again even when the result is not shown.
                    updateCompareButton();
                });

        // The subscription is handed to the presenter, whose detachView runs in onDestroy.
        teethPresenter.addSubscription(subscription);
    }

    @Override
    public void onBitmapResult(final Bitmap bitmap) {
        // Hands the filtered bitmap to the mask layout on the UI thread, whichever thread delivers
        // it.
        runOnUiThread(() -> touchMaskFrameLayout.setDrawTouchDetailBitmap(bitmap));
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @Override
    public void onCaptureStart() {

    }

    @Override
    public void onCaptureEnd() {

    }

    @Override
    public void onMoveUp(View slider, int finalProgress) {
        // Checks the compare button again once a slider drag ends.
        updateCompareButton();
    }


    private void updateCompareButton() {
        runOnUiThread(() -> {
            // Compare is hidden only when brightness is 0 and the history is back on the initial
            // path. For example, slider 0 after undoing every stroke hides it, while slider 30 or
            // any kept stroke shows it.
            if (slider.getNewProgress() == 0 &&
                    TextUtils.equals(undoRedoManager.currentKey(), BitmapHolder.getCurrentPath())) {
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
    protected void onFaceSelected(FaceInfo faceInfo, List<FaceInfo> faceInfoList) {


        this.faceInfo = faceInfo;
        if (this.faceInfo != null) {
            teldaTecGPUPicImageView.setFaceInfo(this.faceInfo);
            // The teeth mask is detected on the original bitmap, not on the history's current one;
            // a null result leaves the blend filter's mask key unchanged.
            Bitmap maskBitmapAuto = ToothDetector.detectTeeth(BitmapHolder.getOriginBitmap(), this.faceInfo);
            if (maskBitmapAuto != null) {
                String key = System.currentTimeMillis() + "teethmask";
                // Cached under a time-stamped key so the blend filter can find it by name.
                BitmapCache.getInstance().put(maskBitmapAuto, key);
                maskBlendFilter.setMaskUrl(key);
            }

        } else {
            //没有人脸的时候，
            onNoFaceDetected();
        }

    }

    @Override
    protected void onNoFaceDetected() {
        hasFace = false;
        // Forces manual mode; isAutoMode then refuses any switch back while hasFace stays false.
        touchMaskFrameLayout.setOpMode(ShowDetailFrameLayoutForMask.OpMode.OP_MANUAK);
        ToastHelper.show(getString(R.string.toast_no_face_teethwhiten));
    }

    private void logEdits() {

        //亮度
        int processNew = slider.getNewProgress();
        int level = circle_slider.getLevel();
        //打点
        EditStatistics.getInstance().logToothWhitenAll(hasFace, processNew, level, maskOpCount);
    }

    private void bindScaleListener() {

        // The zoom reset runs only when a face was found and the view is a TeldaTecGPUScaleView.
        if (hasFace && teldaTecGPUPicImageView instanceof TeldaTecGPUScaleView) {
            ((TeldaTecGPUScaleView) teldaTecGPUPicImageView).resetWithAnimation(new TeldaTecGPUScaleView.OnAnimationStateListener() {
                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationEnd() {
                    // Once the zoom reset finishes, a new filtered bitmap is requested so the mask
                    // layout's detail bitmap matches the view.
                    teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(TeethWhitenActivity.this);
                }
            });
        }
    }
}
