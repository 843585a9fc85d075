/*
 * Drives an acne-editing screen that renders masks of detected spots and shows them in the GPU
 * view. It has an auto mode with a strength slider and a manual mode where a circular brush picks
 * single spots. Face points from the launching intent feed a native detector on a background
 * thread, and its circles become acneResult; later edits draw those circles into new bitmaps
 * stored in BitmapCache under timestamp keys. Manual edits go straight into the undo/redo history,
 * while an auto-mode mask stays pending in lastMaskBitmap until the user switches to manual. The
 * history must exist before faces are loaded.
 */
package com.teldatec.uups.moudles.acne;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.hz.uualgorithm.UUAlgotithmJni;
import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUScaleView;
import com.teldatec.uups.widget.maskview.BaseMaskView;
import com.teldatec.uups.widget.maskview.ShowDetailFrameLayout;
import com.teldatec.uups.widget.maskview.ShowDetailFrameLayoutForMask;
import com.teldatec.uups.widget.maskview.TouchMaskView;
import com.teldatec.uups.widget.slider.CircleSlider;
import com.teldatec.uups.widget.slider.Slider;
import com.teldatec.uups.widget.statebutton.StateButton;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import unnamed.BitmapCache;
import unnamed.BitmapIo;
import unnamed.BitmapResultListener;
import unnamed.Circle;
import unnamed.CircleSet;
import unnamed.DebugLog;
import unnamed.ToastHelper;
import unnamed.UndoRedoManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AcneDebugActivity extends BaseAppCompatActivity implements  BitmapResultListener,AcneView {
    private static final String TAG = "AcneDebugActivity";
    @Bind(R.id.edit_topbar)
    View editTopBar;

    @Bind(R.id.teldatecGpuView)
    TeldaTecGPUScaleView teldaTecGPUPicImageView;

    @Bind(R.id.slider)
    Slider slider;

    @Bind(R.id.circle_slider)
    CircleSlider circle_slider;

    @Bind(R.id.maskView)
    ShowDetailFrameLayoutForMask touchMaskFrameLayout;

    @Bind(R.id.btn_manual)
    StateButton btnManual;
    @Bind(R.id.btn_auto)
    StateButton btnAuto;

    /**
     * Cache key of the most recently committed mask, built on each commit from the current time
     * plus a fixed suffix.
     */
    private String gpuMosaicMaskUrl = "";
    /**
     * Cleared when the intent carries no faces; isAutoMode then refuses auto and selects the
     * manual button.
     */
    private boolean hasFace = true;
    /**
     * True while an auto-mode mask in lastMaskBitmap has not yet been added to the history; undo,
     * redo and reset clear it.
     */
    private boolean hasPendingMask = false;
    /**
     * The manual-mode hint toast is shown only on the first switch to manual.
     */
    private boolean showManualTip = true;

    private FaceInfo faceInfo;
    private CircleSet acneResult;

    /**
     * Latest auto-mode mask; replaced through setMaskBitmap, which recycles the previous one, and
     * recycled in onDestroy.
     */
    private Bitmap lastMaskBitmap = null;

    AcnePresenter acnePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_acne_debug;
    }


    /**
     * Only the first face in the "face_infos" extra is used, and a null intent changes nothing, so
     * hasFace stays true. With no faces, hasFace is cleared at once, but onNoFaceDetected is
     * posted to the main looper. It therefore runs after initViews has set auto mode, and its
     * switch to manual is not overwritten.
     */
    private void loadFacesFromIntent(Intent intent) {
        if (intent != null) {
            List<FaceInfo> facesInfo = (List<FaceInfo>) intent.getSerializableExtra("face_infos");
            if (facesInfo == null || facesInfo.size() == 0) {
                new Handler().post(() -> {
                    onNoFaceDetected();
                });
                hasFace = false;
            } else if (facesInfo.size() >= 1) {
                onFaceDetected(facesInfo.get(0), facesInfo);
            }
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        acnePresenter = new AcnePresenter(this);

        // The history starts with the current image path as its first key. Keys are looked up in
        // BitmapCache, so undo, redo and reset swap between cached bitmaps.
        undoRedoManager = new UndoRedoManager(
                findViewById(R.id.undo),
                findViewById(R.id.redo),
                findViewById(R.id.reset),
                findViewById(R.id.compare)
        );
        undoRedoManager.addEntry(BitmapHolder.getCurrentPath());

        // This must come after the history is created, because a detected face starts
        // initAcneDetect, whose worker reads undoRedoManager.currentKey().
        loadFacesFromIntent(getIntent());

        Bitmap bitmap = BitmapHolder.getOriginBitmap();
        teldaTecGPUPicImageView.setImage(bitmap);
        teldaTecGPUPicImageView.setFilter(new GPUImageFilter());
        teldaTecGPUPicImageView.getGPUImage().setOnImageRectListener(rect -> {
            touchMaskFrameLayout.setBitmapRect(rect);
        });
        touchMaskFrameLayout.setDisplayMode(ShowDetailFrameLayout.DisplayMode.DISPLAY_DRAW_CIRCLE);
        touchMaskFrameLayout.setMaskMode(TouchMaskView.MaskMode.MASK_MODE_CIRCLE);
        //默认是自动
        touchMaskFrameLayout.setOpMode(ShowDetailFrameLayoutForMask.OpMode.OP_AUTO);
        touchMaskFrameLayout.bindSwitchButtons(btnAuto, btnManual);
        // On touch release the current edit is rendered. On a bitmap reset the GPU view is asked
        // for its filtered bitmap, which comes back through onBitmapResult.
        touchMaskFrameLayout.setOnActionUpListener(new BaseMaskView.MaskActionListener() {

            @Override
            public void onActionUp() {
                applyCurrentEdit();
            }

            @Override
            public void onBitmapReset() {
                teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(AcneDebugActivity.this);
            }

            @Override
            public void onTransformChanged() {

            }

            @Override
            public void onActionMove() {

            }
        });

        touchMaskFrameLayout.setOnSwitchButtonClick(new ShowDetailFrameLayoutForMask.SwitchButtonListener() {
            // With no face, auto mode is refused: a toast is shown, the manual button is selected
            // and true is returned. Otherwise the strength slider replaces the brush slider and
            // the top bar is hidden.
            @Override
            public boolean isAutoMode() {
                if (!hasFace) {
                    ToastHelper.showNoFaceToast();
                    btnManual.setSelected(true);
                    return true;
                }
                slider.setVisibility(View.VISIBLE);
                circle_slider.setVisibility(View.GONE);
                editTopBar.setVisibility(View.INVISIBLE);
                return false;
            }

            @Override
            public boolean isManualMode() {
                if (showManualTip) {
                    ToastHelper.showAt(teldaTecGPUPicImageView, getResources().getString(R.string.acne_manual_tip), 50, 1000);
                    showManualTip = false;
                }
                // A pending auto-mode mask is committed to the history under a fresh timestamp key
                // before manual editing starts. The reference is then cleared without recycling,
                // since the cache now holds that bitmap.
                if (lastMaskBitmap != null && hasPendingMask) {
                    gpuMosaicMaskUrl = System.currentTimeMillis() + "GPUMosaicMaskUrl";
                    BitmapCache.getInstance().put(lastMaskBitmap, gpuMosaicMaskUrl);
                    undoRedoManager.addEntry(gpuMosaicMaskUrl);
                    lastMaskBitmap = null;
                }
                slider.setVisibility(View.GONE);
                circle_slider.setVisibility(View.VISIBLE);
                editTopBar.setVisibility(View.VISIBLE);
                hasPendingMask = false;
                return false;

            }
        });


        // The strength slider runs from 0 to 100, and applyCurrentEdit divides it by 100, so 40
        // gives 0.4.
        slider.setRange(0, 100, false);
        slider.setOnPositionChangeListener((view, fromUser, x, y, lastValue, newValue) -> {
            //正显示detail时刷新结果图
            if (touchMaskFrameLayout.isAutoOpMode())
                applyCurrentEdit();
        });
        touchMaskFrameLayout.setBrushLevel(levelToBrushSize(circle_slider.getLevel()));
        circle_slider.setListener((circleSlider, level, maxLevel) ->
                touchMaskFrameLayout.setBrushLevelShowCircleView(levelToBrushSize(level)));
    }

    /**
     * The native init runs on a computation thread with the bitmap at the history's current key
     * and the face's points. Back on the main thread, nativeAcneDetect2 returns a flat float array
     * that CircleSet.fromFloatArray turns into acneResult. Without faceInfo nothing runs, and on
     * error only the loading indicator is hidden, so acneResult stays null and auto mode renders
     * nothing.
     */
    private void initAcneDetect(List<FaceInfo> resultFaces) {
        if (null != faceInfo) {
            showLoading();
            Disposable subAcneDetect = Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                try {
                    String srcPicPath = undoRedoManager.currentKey();
                    Bitmap srcbitmap = BitmapCache.getInstance().get(srcPicPath);
                    float[] points = faceInfo.getPoints();
                    int result = UUAlgotithmJni.nativeAcneDetectInit(srcbitmap, points);
                    emitter.onNext(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                hideLoading();
                float[] data = UUAlgotithmJni.nativeAcneDetect2();
                acneResult = CircleSet.fromFloatArray(data);

            }, throwable -> {
                hideLoading();
            });
            // Registered with acnePresenter, which is detached in onDestroy.
            acnePresenter.addSubscription(subAcneDetect);

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the native detector state set up by nativeAcneDetectInit and recycles any mask
        // still pending.
        super.onDestroy();
        acnePresenter.detachView();
        UUAlgotithmJni.nativeAcneDetectRelease();
        BitmapIo.recycle(lastMaskBitmap);
    }


    // 笔刷等级换算为画笔尺寸
    private int levelToBrushSize(int level) {
        // Linear with a floor of 15: level 0 gives 15, and level 5 gives 15 + 15 = 30.
        return 15 + level * 3;
    }

    /**
     * Renders the mask for the current action and shows it. In the detail (auto) view, all spots
     * are drawn at slider strength and kept pending, which requires faceInfo and the detected
     * spots. Otherwise the spot under the brush is drawn and committed to the history at once.
     */
    private void applyCurrentEdit() {
        Bitmap result = null;
        if (touchMaskFrameLayout.isAutoOpMode()) {
            if (null != faceInfo && null != acneResult) {
                // Progress is read fresh on each call, so a touch release in auto mode also
                // redraws at the slider's current strength.
                float percent = 1f * slider.getNewProgress() / 100.0f;
                result = renderSliderMask(percent);
            }
        } else {
            // Brush centre and size come back as x, y and size, which buildCircleMask scales to
            // the original bitmap.
            float[] xyrBrushSize = touchMaskFrameLayout.getMaskXYR();
            result = BitmapIo.copy(buildCircleMask(xyrBrushSize[0], xyrBrushSize[1], xyrBrushSize[2]));
        }
        if (result != null) {
            // Manual results become a new history entry at once; auto results are only held as
            // pending, replacing the previous pending mask.
            if (!touchMaskFrameLayout.isAutoOpMode()) {
                gpuMosaicMaskUrl = System.currentTimeMillis() + "GPUMosaicMaskUrl";
                BitmapCache.getInstance().put(result, gpuMosaicMaskUrl);
                undoRedoManager.addEntry(gpuMosaicMaskUrl);
            } else {
                hasPendingMask = true;
                setMaskBitmap(result);
            }
            teldaTecGPUPicImageView.setImage(result);
        }
    }

    /**
     * Scales the touch from the cached mask's width to the original's: with a 2000-pixel original
     * and a 1000-pixel mask, a touch at (100, 50) with size 20 becomes (200, 100) with size 40. If
     * no detected spot matches, the cached mask bitmap itself is returned. If one matches, a new
     * original-sized bitmap is drawn with that spot, over the original in debug UI or over cleared
     * pixels, and then cached.
     */
    private Bitmap buildCircleMask(float x, float y, float brushSize) {
        Bitmap origin = BitmapHolder.getOriginBitmap();
        String str = touchMaskFrameLayout.getMaskUrl();
        Bitmap maskBitmap = BitmapCache.getInstance().get(str);
        float scale = 1f * origin.getWidth() / maskBitmap.getWidth();
        x = scale * x;
        y = scale * y;
        brushSize = scale * brushSize;
        Circle entry = acneResult == null ? null : acneResult.findCircle(x, y, brushSize);
        DebugLog.logError("acne_dev", "entry=" + entry);
        if (entry != null) {
            //处理原图 显示相关
            maskBitmap = BitmapIo.createBitmap(origin.getWidth(), origin.getHeight());
            Canvas canvas = new Canvas(maskBitmap);
            if (AppSettings.isAcneDebugUi()) {
                canvas.drawBitmap(origin, 0, 0, new Paint());
            } else {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            entry.draw(canvas);
            final String destPicPath = System.currentTimeMillis() + "maskUrl";
            BitmapCache.getInstance().put(maskBitmap, destPicPath);
        }
        return maskBitmap;
    }

    /**
     * Draws every detected circle at the given brightness into a new bitmap the size of the
     * original, over the photo in debug UI or over transparent pixels. acneResult must be
     * non-null; applyCurrentEdit checks this first.
     */
    private Bitmap renderSliderMask(float bright) {
        Bitmap origin = BitmapHolder.getOriginBitmap();
        Bitmap maskBitmap = BitmapIo.createBitmap(origin.getWidth(), origin.getHeight());
        Canvas canvas = new Canvas(maskBitmap);
        if (AppSettings.isAcneDebugUi()) {
            canvas.drawBitmap(origin, 0, 0, new Paint());
        } else {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        acneResult.drawCircles(canvas, bright);
        return maskBitmap;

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
        return true;
    }

    /**
     * Undo, redo and reset move within the history and then show the bitmap at its new key;
     * complete and close both just finish the activity.
     */
    @OnClick({R.id.undo, R.id.redo, R.id.reset, R.id.complete, R.id.close})
    public void onViewClicked(View view) {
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
            case R.id.complete:
                finish();
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * Shows the bitmap cached under the history's current key. A pending slider mask is dropped,
     * so switching to manual does not commit it over this.
     */
    private void refreshCurrentImage() {
        hasPendingMask = false;
        Bitmap showBitmap = BitmapCache.getInstance().get(undoRedoManager.currentKey());
        teldaTecGPUPicImageView.setImage(showBitmap);
    }


    @Override
    public void onCaptureStart() {

    }

    @Override
    public void onCaptureEnd() {

    }

    @Override
    public void onError(Throwable throwable) {

    }


    @Override
    public void onBitmapResult(Bitmap bitmap) {
        runOnUiThread(() -> {
            touchMaskFrameLayout.setDrawTouchDetailBitmap(bitmap);
        });
    }


    /**
     * Keeps the face, passes it to the GPU view and starts spot detection; a null face is treated
     * as no face.
     */
    protected void onFaceDetected(FaceInfo faceInfo, List<FaceInfo> resultfaces) {
        if (faceInfo != null) {
            this.faceInfo = faceInfo;
            teldaTecGPUPicImageView.setFaceInfo(faceInfo);
            initAcneDetect(resultfaces);
        } else {
            onNoFaceDetected();
        }
    }

    /**
     * Forces manual mode and shows a toast saying no face was found and manual editing is entered.
     */
    protected void onNoFaceDetected() {
        hasFace = false;
        touchMaskFrameLayout.setOpMode(ShowDetailFrameLayoutForMask.OpMode.OP_MANUAK);
        String toastMsg = "无法检测到人脸，进入手动界面";
        ToastHelper.show(toastMsg);
    }


    /**
     * The previous mask is captured before the field changes, so the lambda recycles that bitmap
     * rather than whatever the field holds when it runs. The recycle runs on the GPU view's GL
     * thread.
     */
    public void setMaskBitmap(Bitmap m) {
        Bitmap oldBitmap = lastMaskBitmap;
        teldaTecGPUPicImageView.getGPUImage().runOnGLThread(() -> {
            BitmapIo.recycle(oldBitmap);
        });
        lastMaskBitmap = m;
    }
}
