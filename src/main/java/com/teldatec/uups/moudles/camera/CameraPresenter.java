package com.teldatec.uups.moudles.camera;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.api.model.commen.pic.PicInfo;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.FilterItem;
import com.teldatec.uups.core.AppConstants;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.core.mvp.BasePresenter;
import com.teldatec.uups.moudles.beauty.MopiFilter;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

import unnamed.AssetUtil;
import unnamed.BitmapCache;
import unnamed.BitmapIo;
import unnamed.EditStatistics;
import unnamed.FaceRemoldingFilter;
import unnamed.FaceTracker;
import unnamed.FilterFactory;

/**
 * Runs the camera screen: the preview frames go through the beauty, colour and face-remolding
 * filters; a shot waits for the chosen delay with a countdown, then keeps the next frame as the
 * original and its filtered copy as the picture, saves it and puts it first in the list. With
 * blink-to-shoot on, a blink (eyes shut, then open) shoots.
 */
public class CameraPresenter extends BasePresenter<CameraView> implements CameraManager.FrameListener {

    /**
     * Seconds for the delay indexes 0 to 3 of AppSettings.getCameraDelay().
     */
    private static final int[] DELAYS = {0, 3, 5, 10};
    /**
     * An eye whose outline is lower than this share of its width counts as shut.
     */
    private static final float EYE_SHUT_RATIO = 0.15f;

    private final CameraActivity activity;
    private final TeldaTecGPUPicImageView preview;
    private final CameraManager cameraManager = new CameraManager(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MopiFilter beautyFilter = new MopiFilter();
    private final FaceRemoldingFilter remoldingFilter = new FaceRemoldingFilter();
    private GPUImageFilter filter = new GPUImageFilter();
    private FilterItem filterItem;
    private int beautyLevel;
    private boolean blinkEnabled;
    private boolean bigEye;
    private boolean slimmingFace;
    private boolean eyesShut;
    private int frameCount;
    /**
     * True from the shutter until the picture is kept; the next frame after the countdown is it.
     */
    private boolean shooting;
    private boolean capturePending;
    private ArrayList<PicInfo> picList = new ArrayList<>();

    public CameraPresenter(CameraActivity activity, TeldaTecGPUPicImageView preview) {
        super(activity);
        this.activity = activity;
        this.preview = preview;
        blinkEnabled = AppSettings.isBlink();
        applyFilters();
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public void resumeCamera() {
        boolean opened = cameraManager.open();
        // With a single camera there is nothing to switch to.
        if (Camera.getNumberOfCameras() < 2) {
            view.showCameraOpened(opened);
        }
        FaceTracker tracker = FaceTracker.getInstance();
        if (!tracker.isInitialised()) {
            tracker.initTracker(activity, AppConstants.encodedKeyA);
        }
    }

    public void pauseCamera() {
        handler.removeCallbacksAndMessages(null);
        shooting = false;
        capturePending = false;
        cameraManager.release();
    }

    public void destroy() {
        pauseCamera();
        detachView();
    }

    public void setFilter(BaseItem item) {
        filterItem = (FilterItem) item;
        filter = FilterFactory.create(filterItem.getFilterType(), filterItem.getDefaultLevel());
        applyFilters();
    }

    /**
     * Only the user's moves change the level, as on the filter screen.
     */
    public void setFilterLevel(int level, boolean fromUser) {
        if (fromUser) {
            filter.setLevel(level);
            preview.requestRender();
        }
    }

    public void setBeautyLevel(int level, boolean fromUser) {
        beautyLevel = level;
        beautyFilter.setLevel(level);
        preview.requestRender();
    }

    public void setBigEye(boolean enabled) {
        bigEye = enabled;
        remoldingFilter.setEyeDelta(enabled ? 1 : 0);
    }

    public void setSlimmingFace(boolean enabled) {
        slimmingFace = enabled;
        remoldingFilter.setFaceDelta(enabled ? 1 : 0);
    }

    public void setBlinkEnabled(boolean enabled) {
        blinkEnabled = enabled;
        AppSettings.setBlink(enabled);
        if (enabled) {
            view.showEyeHint();
        }
    }

    public ArrayList<PicInfo> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<PicInfo> picList) {
        this.picList = picList;
        view.showPicList(picList);
    }

    /**
     * Ignored while a shot is under way.
     */
    public void takePicture(int delayIndex) {
        if (shooting) {
            return;
        }
        shooting = true;
        countdown(DELAYS[delayIndex]);
    }

    private void countdown(int seconds) {
        if (seconds > 0) {
            view.showCountdown(seconds);
            handler.postDelayed(() -> countdown(seconds - 1), 1000);
        } else {
            // The torch goes on first, so the next frame is lit.
            view.showCapturing(true);
            capturePending = true;
        }
    }

    private void applyFilters() {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(beautyFilter);
        group.addFilter(filter);
        group.addFilter(remoldingFilter);
        preview.setFilter(group);
    }

    @Override
    public void onFrame(Bitmap frame) {
        preview.setImage(frame);
        if (capturePending) {
            capturePending = false;
            view.showCapturing(false);
            keepPicture(frame);
            shooting = false;
        }
        // Faces are looked for on every getPreviewFrameCount()-th frame only.
        if ((bigEye || slimmingFace || blinkEnabled) && ++frameCount % AppSettings.getPreviewFrameCount() == 0) {
            List<FaceInfo> faces = FaceTracker.getInstance().detectFaces(frame);
            if (faces != null) {
                followFaces(faces, frame.getWidth(), frame.getHeight());
            }
        }
    }

    /**
     * The original and the filtered picture go into BitmapCache (wbUrl, delWbUrl); the picture,
     * with the watermark when the setting asks for it, is saved to the album (localPath).
     */
    private void keepPicture(Bitmap original) {
        Bitmap picture = preview.getBitmapWithFilterApplied();
        PicInfo pic = new PicInfo();
        long time = System.currentTimeMillis();
        pic.wbUrl = time + "camera";
        pic.delWbUrl = time + "camerafilter";
        BitmapCache.getInstance().put(original, pic.wbUrl);
        BitmapCache.getInstance().put(picture, pic.delWbUrl);
        try {
            Bitmap saved = picture;
            if (AppSettings.isWaterMask()) {
                saved = BitmapIo.addWatermark(picture, AssetUtil.loadAssetBitmap(activity, "watermark/watermark.png", false), false);
            }
            pic.localPath = BitmapIo.saveBitmap(activity, saved);
        } catch (IOException e) {
            e.printStackTrace();
        }
        picList.add(0, pic);
        EditStatistics.getInstance().logTakePhoto(beautyLevel, filterItem, filter);
        view.showPicList(picList);
    }

    /**
     * Hands the first face's eyes and outline (0..1 of the frame) to the remolding filter, and
     * shoots when its eyes open again after being shut.
     */
    private void followFaces(List<FaceInfo> faces, int width, int height) {
        remoldingFilter.setFaceCount(faces.size());
        if (faces.isEmpty()) {
            return;
        }
        FaceInfo face = faces.get(0);
        // Landmarks 84 to 95 outline one eye and 48 to 59 the other (FaceTracker.drawEyesPath).
        RectF left = outline(face.getPoints(), 84, 95);
        RectF right = outline(face.getPoints(), 48, 59);
        RectF rect = face.getRect();
        remoldingFilter.setTextureSize(width, height);
        remoldingFilter.setEyeLeft(new float[]{left.centerX() / width, left.centerY() / height});
        remoldingFilter.setEyeRight(new float[]{right.centerX() / width, right.centerY() / height});
        remoldingFilter.setEyeRadius(new float[]{left.width() / width, right.width() / width});
        remoldingFilter.setFaceLeft(new float[]{rect.left / width, rect.centerY() / height});
        remoldingFilter.setFaceRight(new float[]{rect.right / width, rect.centerY() / height});
        remoldingFilter.setFaceRadius(new float[]{rect.width() / 2 / width});

        boolean shut = left.height() < EYE_SHUT_RATIO * left.width() && right.height() < EYE_SHUT_RATIO * right.width();
        if (blinkEnabled && eyesShut && !shut) {
            takePicture(AppSettings.getCameraDelay());
        }
        eyesShut = shut;
    }

    private static RectF outline(float[] points, int first, int last) {
        RectF rect = new RectF(points[first * 2], points[first * 2 + 1], points[first * 2], points[first * 2 + 1]);
        for (int i = first + 1; i <= last; i++) {
            rect.union(points[i * 2], points[i * 2 + 1]);
        }
        return rect;
    }
}
