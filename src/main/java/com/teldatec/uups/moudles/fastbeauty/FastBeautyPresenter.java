/*
 * Builds and drives the filters for the quick beauty screen. The constructor creates a
 * pass-through filter, three style filters and a group that chains face reshaping, face shape,
 * skin smoothing and a lookup table, in that order. It then reads face data from the intent. With
 * a face, native calls produce an acne-removed copy of the source and the beauty tab is chosen;
 * without one, tab 4 is chosen and the shape slider hidden. Afterwards selectTab and the two level
 * setters follow the view's controls. release must be called when the screen is destroyed.
 */
package com.teldatec.uups.moudles.fastbeauty;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.teldatec.hz.uualgorithm.UUAlgotithmJni;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.api.model.commen.math.Euler;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.mvp.BasePresenter;
import com.teldatec.uups.moudles.beauty.MopiFilter;
import com.teldatec.uups.moudles.facereshaping.dragpoint.ReshapePointsManager;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

import unnamed.AssetUtil;
import unnamed.BitmapIo;
import unnamed.CircleSet;
import unnamed.FaceAdjustFilter;
import unnamed.FaceInfoStore;
import unnamed.FaceReshapeFilter;
import unnamed.FilterGroup2;
import unnamed.LightStyleFilter;
import unnamed.MediumStyleFilter;
import unnamed.StrongStyleFilter;
import unnamed.TwoPassFilterGroup;

public class FastBeautyPresenter extends BasePresenter<FastBeautyView> {
    /**
     * Tab index that selectTab maps to the whole filter group.
     */
    private static final int TAB_BEAUTY = 1;
    /**
     * Tab used when no face data arrived; selectTab maps it to filters.get(3), the strong style
     * filter.
     */
    private static final int TAB_FACE_UNAVAILABLE = 4;

    /**
     * Index 0 is the pass-through filter; indices 1 to 3 are style filters reached from tabs 2 to
     * 4 through position - 1.
     */
    private List<GPUImageFilter> filters;
    private final BaseAppCompatActivity activity;
    private final int beautyLevel;
    private ReshapePointsManager pointsManager;
    private GPUImageLookupFilter lutFilter;
    /**
     * Acne-removed copy of the source, shown on the beauty tab and replaced only through
     * setAcneResult.
     */
    private Bitmap acneBitmap;
    private FilterGroup2 filterGroup;
    private MopiFilter beautyFilter;
    /**
     * May be null when the extra is absent; only its first entry is ever used.
     */
    private final List<FaceInfo> faceInfos;

    private FaceAdjustFilter shapeFilter;
    private FaceReshapeFilter reshapeFilter = new FaceReshapeFilter();
    private CircleSet acneResult;

    public FastBeautyPresenter(BaseAppCompatActivity activity, int beautyLevel) {
        super(activity);
        this.activity = activity;
        this.beautyLevel = beautyLevel;
        // Must run before applyFaceInfos, which uses shapeFilter, pointsManager and reshapeFilter
        // created here.
        initFilters();
        // A missing face_infos extra yields null, which applyFaceInfos treats as no face.
        faceInfos = (List<FaceInfo>) activity.getIntent().getSerializableExtra("face_infos");
        applyFaceInfos(faceInfos);
    }

    private void applyFaceInfos(List<FaceInfo> faceInfos) {
        if (faceInfos != null && faceInfos.size() > 0) {//有人脸分析信息
            Euler euler = faceInfos.get(0).getEuler();
            Bitmap bitmap = view.getSourceBitmap();
            FaceInfoStore.setCurrentFace(faceInfos.get(0));
            shapeFilter.setFaceLandmarks(faceInfos.get(0).getPoints(), bitmap.getWidth(), bitmap.getHeight());
            pointsManager.setPoints(faceInfos.get(0).getPoints(), bitmap.getWidth(), bitmap.getHeight());
            reshapeFilter.setFaceInfo(faceInfos.get(0), bitmap.getWidth(), bitmap.getHeight());

            // acneResult has to be set before drawAcneMask, which draws its circles.
            acneResult = CircleSet.fromFloatArray(UUAlgotithmJni.nativeAcneDetect2());
            // The mask matches the source size at scale 1f and is needed only by removeAcne, so it
            // is recycled right after.
            Bitmap tempBitmap = drawAcneMask(1f);
            setAcneResult(removeAcne(bitmap, tempBitmap));
            BitmapIo.recycle(tempBitmap);
            // Contour strength is set only for faces turned less than the configured limit; with a
            // limit of 15, a yaw of -10 passes because its absolute value is 10.
            if (Math.abs(euler.yaw) < AppSettings.getFastBeautyLimit()) {
                pointsManager.setContourStrength(0.5f);
            }
            // A current tab of 0 or 1 becomes the beauty tab, while a higher tab is kept; the
            // view's field starts at 0, so a fresh screen lands on tab 1.
            if(view.getSelectedTab()<=TAB_BEAUTY){
                view.setSelectedTab(TAB_BEAUTY);
            }
        } else {
            view.setSelectedTab(TAB_FACE_UNAVAILABLE);
            view.hideShapeSlider();
        }
    }

    public void setBeautyLevel(int value, boolean trigger) {
        // Both smoothing and LUT get the same raw value. trigger false lets initFilters set levels
        // without asking the view to redraw.
        beautyFilter.setLevel(value);
        // The LUT takes the raw slider value, and MopiFilter gets the same value through its
        // level a(int).
        lutFilter.setLevel(value);
        if (trigger) {
            view.requestRender();
        }
    }

    public void setShapeLevel(float value, boolean trigger) {
        // Turns the slider value into a fraction; 60 gives a chin level of 0.6 and an eye size of
        // 0.3, since eye size is always half the chin level.
        float finalValue = 1f * value / 100;
        shapeFilter.setChinLevel(finalValue);
        shapeFilter.setEyeSize(finalValue/2);
        if (trigger) {
            view.requestRender();
        }
    }

    /**
     * Face data is not known yet here, so the face-dependent filters are created empty and filled
     * later by applyFaceInfos.
     */
    private void initFilters() {
        filters = new ArrayList<>();
        filters.add(new GPUImageFilter());
        filters.add(new LightStyleFilter(0.8f));
        filters.add(new MediumStyleFilter(0.9f));
        filters.add(new StrongStyleFilter(1.0f));

        shapeFilter = new FaceAdjustFilter();
        // These starting values are overwritten by setShapeLevel(beautyLevel) below.
        shapeFilter.setEyeSize(0.4f);
        shapeFilter.setChinLevel(0.5f);

        view.showFilter(filters.get(0), false);
        reshapeFilter.setLinesEnabled(AppSettings.isDebug());
        TwoPassFilterGroup dualFilter = new TwoPassFilterGroup(null, reshapeFilter);

        filterGroup = new FilterGroup2();
        filterGroup.addFilter(dualFilter);//关键点
        filterGroup.addFilter(shapeFilter);

        lutFilter = new GPUImageLookupFilter();
        // The lookup image is copied from assets into the cache and its path set as the lookup
        // key.
        lutFilter.setLookupKey(AssetUtil.copyAssetToCache(activity, "filter/white.png", false));

        beautyFilter = new MopiFilter();
        // With the default level 50 this gives a chin level of 0.5 and an eye size of 0.25.
        setShapeLevel(beautyLevel, false);
        setBeautyLevel(beautyLevel, false);
        filterGroup.addFilter(beautyFilter);
        filterGroup.addFilter(lutFilter);

        pointsManager = new ReshapePointsManager();
        // Dragged points update the reshape filter's landmarks and trigger a redraw; hits and drag
        // ends need no action.
        pointsManager.setCallback(new ReshapePointsManager.PointsCallback() {
            @Override
            public void onPointsChanged(float[] points) {
                reshapeFilter.setLandmarks(points);
                view.requestRender();
            }

            @Override
            public void onPointHit() {
            }

            @Override
            public void onDragEnd() {
            }
        });
    }

    /**
     * Tab 0 restores the source with the pass-through filter and hides the sliders. Tab 1 shows
     * the whole group with the beauty sliders and swaps in the acne-removed bitmap when a face
     * exists. Any other tab shows filters.get(position - 1) over the source; tab 3 gives the
     * medium style filter.
     */
    public void selectTab(int position) {
        if (position == 0) {
            view.setImage(view.getSourceBitmap());
            view.showFilter(filters.get(0), false);
            view.hideSliders();
        } else if (position == 1) {
            view.showFilter(filterGroup, true);
            if (faceInfos != null && faceInfos.size() > 0) {
                view.setImage(acneBitmap);
            }
        } else {
            view.setImage(view.getSourceBitmap());
            view.showFilter(filters.get(position - 1), false);
        }
    }

    /**
     * acneResult must already be set. The caller owns the returned bitmap and recycles it.
     */
    private Bitmap drawAcneMask(float scale) {
        Bitmap bitmap = view.getSourceBitmap();
        Bitmap ret = BitmapIo.createBitmap(bitmap.getWidth(), bitmap.getHeight());
        Canvas canvas = new Canvas(ret);
        // Clearing makes every pixel outside the drawn circles fully transparent.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        acneResult.drawCircles(canvas, scale);
        return ret;
    }

    private Bitmap removeAcne(Bitmap srcBitmap, Bitmap maskBitmap) {
        // A settings flag picks which native routine builds the acne-free bitmap.
        if (AppSettings.isAcneAlgorithmOptimized()) {
            return UUAlgotithmJni.nativeAcne2(srcBitmap, maskBitmap);
        } else {
            return UUAlgotithmJni.nativeAcne(srcBitmap, maskBitmap);
        }

    }

    private void setAcneResult(Bitmap newResult) {
        // The previous bitmap, null on the first call, is recycled through the GL thread queue
        // instead of immediately.
        final Bitmap oldResult = acneBitmap;
        view.runOnGpu(() -> BitmapIo.recycle(oldResult));
        acneBitmap = newResult;
    }

    public void release() {
        // Detaches the view first, then frees native acne detection state and recycles the current
        // acne bitmap directly.
        detachView();

        UUAlgotithmJni.nativeAcneDetectRelease();

        BitmapIo.recycle(acneBitmap);
    }

}
