/*
 * Presenter for the face-reshape screen: it turns slider values and selection changes from the
 * view into settings on a GPU filter chain, a shared point manager and a native eye-light call.
 * Slider values pass through setAdjustValue to faceShaper levels, to the brow strength in
 * pointsManager, or to the eye-light strength. Dragged points travel back from pointsManager
 * through onPointsChanged into reshapeFilter, and each change triggers a view refresh.
 * updateFaceInfo must supply landmarks before points can be dragged or eye light applied.
 * bindViews connects the drag view, image view and undo buttons to the same pointsManager and
 * filterChain.
 */
package com.teldatec.uups.moudles.facereshaping;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.teldatec.hz.uualgorithm.UUAlgotithmJni;
import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.mvp.BasePresenter;
import com.teldatec.uups.moudles.facereshaping.dragpoint.DragPointView;
import com.teldatec.uups.moudles.facereshaping.dragpoint.ReshapePointsManager;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;

import unnamed.FaceAdjustFilter;
import unnamed.FaceReshapeFilter;
import unnamed.FilterGroup2;
import unnamed.PointsOverlayFilter;
import unnamed.ToastHelper;
import unnamed.TwoPassFilterGroup;

/**
 * 美形模块 Presenter
 */

public class FaceReshapePresenter extends BasePresenter<ShapingView> implements ReshapePointsManager.PointsCallback {
    /**
     * Region codes matched against the region argument of setAdjustValue, getAdjustValue and
     * updateSelection; within a region the item argument picks the control.
     */
    public static final int REGION_FACE_CONTOUR = 0;
    public static final int REGION_EYEBROW = 1;
    public static final int REGION_EYE = 2;
    public static final int REGION_NOSE = 3;
    public static final int REGION_MOUTH = 4;

    // 脸型调整
    private FaceAdjustFilter faceShaper = new FaceAdjustFilter();
    private PointsOverlayFilter eyeShaper = new PointsOverlayFilter();
    private FaceReshapeFilter reshapeFilter = new FaceReshapeFilter();
    /**
     * Eye-light level as a fraction (slider value / 100); kept here because it feeds a native call
     * rather than a filter, and getAdjustValue reads it back for item 3 of REGION_EYE.
     */
    private float strength = 0f;

    private ReshapePointsManager pointsManager;
    private FilterGroup2 filterChain;
    /**
     * Stays null until updateFaceInfo gets a face; while null, setEyeLightStrength clears the
     * preview instead of calling native code.
     */
    private FaceInfo faceInfo = null;
    private Context context;
    /**
     * Held per presenter instance, so the manual eyebrow tip is toasted only the first time that
     * mode is selected.
     */
    private boolean eyebrowTipShown = false;

    /**
     * Lines and dragged eyebrow points go to reshapeFilter, which is wrapped in a TwoPassFilterGroup
     * and added to the chain before faceShaper, which takes the slider levels.
     */
    public FaceReshapePresenter(BaseAppCompatActivity context) {
        super(context);
        this.context = context;
        TwoPassFilterGroup dualFilter = new TwoPassFilterGroup(null, reshapeFilter);
        filterChain = new FilterGroup2();
        filterChain.addFilter(dualFilter);
        filterChain.addFilter(faceShaper);

        pointsManager = new ReshapePointsManager();
        pointsManager.setCallback(this);

        if (AppSettings.isDebug()) {
            faceShaper.setDebugEnabled(true);
            reshapeFilter.setDebugEnabled(true);
        }
    }

    /**
     * Must run before the user touches the drag view: it hands the shared pointsManager to the
     * drag view for touch input, makes picView render filterChain, and lets the manager's history
     * drive the undo, redo and reset buttons.
     */
    public void bindViews(TeldaTecGPUPicImageView picView, DragPointView dragPointView, View btnUndo, View btnRedo, View btnReset) {
        dragPointView.setPointsManager(pointsManager);

        picView.setFilter(filterChain);

        pointsManager.setUndoButtons(btnUndo, btnRedo, btnReset);
    }

    public void setAdjustValue(int value, int region, int item) {
        // The slider integer is scaled to a fraction, e.g. 50 becomes 0.5 and -30 becomes -0.3; no
        // clamping happens here.
        float f = value * 1f / 100;

        // Any region or item not listed below is ignored with no error.
        switch (region) {
            case REGION_FACE_CONTOUR:
                switch (item) {
                    case 0:
                        faceShaper.setChinLevel(f);
                        break;
                    case 1:
                        faceShaper.setFaceLevel(f);
                        break;
                }
                break;
            case REGION_EYEBROW:
                // The item index is not checked here, so every eyebrow item, including the
                // drag-mode item, sets the brow strength.
                pointsManager.setBrowStrength(f);
                break;
            case REGION_EYE:
                switch (item) {
                    case 0:
                        faceShaper.setEyeSize(f);
                        break;
                    case 1:
                        faceShaper.setEyeHeightLevel(f);
                        break;
                    case 2:
                        faceShaper.setEyeDistanceLevel(f);
                        break;
                    case 3:
                        // Routed through setEyeLightStrength instead of faceShaper, so this item
                        // reruns the native eye-light pass synchronously each time the value
                        // changes.
                        setEyeLightStrength(f);
                        break;
                }
                break;
            case REGION_NOSE:
                switch (item) {
                    case 0:
                        faceShaper.setNoseSizeLevel(f);
                        break;
                    case 1:
                        faceShaper.setNoseHeightLevel(f);
                        break;
                    case 2:
                        faceShaper.setNoseWingLevel(f);
                        break;
                    case 3:
                        faceShaper.setNoseTipLevel(f);
                        break;
                }
                break;
            case REGION_MOUTH:
                switch (item) {
                    case 0:
                        faceShaper.setMouthSizeLevel(f);
                        break;
                    case 1:
                        faceShaper.setMouthHeightLevel(f);
                        break;
                    case 2:
                        faceShaper.setMouthSmileLevel(f);
                        break;
                }
                break;
        }
    }

    /**
     * Mirror of setAdjustValue: reads the same source for each region and item and scales back by
     * 100, so a stored 0.37 returns about 37; unknown combinations return 0.
     */
    public float getAdjustValue(int region, int item) {
        float value = 0f;
        switch (region) {
            case REGION_FACE_CONTOUR:
                switch (item) {
                    case 0:
                        value = faceShaper.getChinLevel();
                        break;
                    case 1:
                        value = faceShaper.getFaceLevel();
                        break;
                }
                break;
            case REGION_EYEBROW:
                value = pointsManager.getBrowStrength();
                break;
            case REGION_EYE:
                switch (item) {
                    case 0:
                        value = faceShaper.getEyeSize();
                        break;
                    case 1:
                        value = faceShaper.getEyeHeightLevel();
                        break;
                    case 2:
                        value = faceShaper.getEyeDistanceLevel();
                        break;
                    case 3:
                        value = strength;
                        break;
                }
                break;
            case REGION_NOSE:
                switch (item) {
                    case 0:
                        value = faceShaper.getNoseSizeLevel();
                        break;
                    case 1:
                        value = faceShaper.getNoseHeightLevel();
                        break;
                    case 2:
                        value = faceShaper.getNoseWingLevel();
                        break;
                    case 3:
                        value = faceShaper.getNoseTipLevel();
                        break;
                }
                break;
            case REGION_MOUTH:
                switch (item) {
                    case 0:
                        value = faceShaper.getMouthSizeLevel();
                        break;
                    case 1:
                        value = faceShaper.getMouthHeightLevel();
                        break;
                    case 2:
                        value = faceShaper.getMouthSmileLevel();
                        break;
                }
                break;
        }
        return value * 100;
    }

    /**
     * Only eyebrow item 1 turns on drag mode and only eye item 3 turns on eye-light mode; any
     * other selection turns both off. Drag mode enables the lines in reshapeFilter and the view's
     * edit mode, eye-light mode switches the slider range, and the GPU image is redrawn so the
     * change shows.
     */
    public void updateSelection(int region, int item) {
        boolean eyeLightMode = false;
        boolean dragMode = false;

        if (region == REGION_EYEBROW && item == 1) {
            dragMode = true;
            if (!eyebrowTipShown) {
                ToastHelper.show(context.getResources().getString(R.string.eyebrow_manual_tip));
                eyebrowTipShown = true;
            }
        } else if (region == REGION_EYE && item == 3) {
            eyeLightMode = true;
        }

        reshapeFilter.setLinesEnabled(dragMode);

        view.setEditMode(dragMode);
        view.setSliderRange(eyeLightMode);
        view.refreshGpuImage();
    }

    /**
     * Gives the same landmark array and image size to each filter and to pointsManager, whose
     * setPoints also clears the undo history, so a new face starts with no drag edits. A null face
     * is stored too, and only a toast is shown.
     */
    public void updateFaceInfo(FaceInfo faceInfo, int w, int h) {
        this.faceInfo = faceInfo;
        if (faceInfo != null) {
            faceShaper.setFaceLandmarks(faceInfo.getPoints(), w, h);
            eyeShaper.setLandmarks(faceInfo.getPoints(), w, h);
            reshapeFilter.setFaceInfo(faceInfo, w, h);
            pointsManager.setPoints(faceInfo.getPoints(), w, h);
        } else {
            ToastHelper.showNoFaceToast();
        }
    }

    /**
     * Clears every edit kind: faceShaper levels, dragged offsets and brow strength via
     * pointsManager.reset (which records an undoable step), and eye light by rerunning it at zero.
     */
    public void resetAll() {
        faceShaper.reset();
        pointsManager.reset();
        setEyeLightStrength(0f);
    }

    public void resetDragPoints() {
        pointsManager.clearOffsets();
        view.updateCompareButton();
    }

    /**
     * The strength is stored before the face check so getAdjustValue reports it even when there is
     * no face.
     */
    public void setEyeLightStrength(float value) {
        strength = value;

        if (faceInfo == null) {
            view.setPreviewBitmap(null);
            return;
        }

        view.showLoading();

        // Starts from the original bitmap in BitmapHolder on each call, so a new value replaces
        // the previous eye light instead of adding to it; the call blocks the calling thread
        // between showLoading and hideLoading.
        Bitmap bitmap = UUAlgotithmJni.nativeEyeLight(BitmapHolder.getOriginBitmap(), faceInfo.getPoints(), true, value);
        view.setPreviewBitmap(bitmap);
        view.hideLoading();
    }

    public void undo() {
        pointsManager.undo();
        view.updateCompareButton();
    }

    public void redo() {
        pointsManager.redo();
        view.updateCompareButton();
    }

    /**
     * True when drag history, brow strength, faceShaper levels or eye light differ from their
     * defaults, but false while a point is held, that is between a touch down that hit a point and
     * the matching touch up.
     */
    public boolean isModified() {
        return (pointsManager.hasEdits() || faceShaper.isAdjusted() ||
                Float.compare(strength, 0f) != 0)
                && !pointsManager.isPointHit();
    }

    @Override
    public void onPointsChanged(float[] points) {
        reshapeFilter.setLandmarks(points);
        view.requestFilteredBitmap();
        view.refreshGpuImage();
    }

    @Override
    public void onPointHit() {
        view.updateCompareButton();
    }

    @Override
    public void onDragEnd() {
        view.updateCompareButton();
    }

    /**
     * Counts touch-ups, clears, undos and redos in pointsManager; slider changes are not counted.
     */
    public int getActionCount() {
        return pointsManager.getActionCount();
    }

    public boolean hasHistory() {
        return pointsManager.hasHistory();
    }
}
