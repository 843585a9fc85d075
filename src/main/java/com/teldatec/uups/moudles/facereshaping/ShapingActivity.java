/*
 * Face reshaping screen. The user picks a region tab (face, eyebrow, eye, nose, mouth), picks a
 * feature within it, and drags the slider to set that feature's strength. FaceReshapePresenter
 * stores one value per (tab, feature) pair and handles undo, redo, reset and the drag points. It
 * calls back through ShapingView to change the slider range, edit mode and preview. selectedTab
 * and selectedFeature are the shared cursor that both the slider and the feature rows use to
 * address the presenter. Saving logs every stored value, writes the filtered bitmap to
 * BitmapHolder and closes the screen.
 */
package com.teldatec.uups.moudles.facereshaping;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.core.BaseSelectFaceActivity;
import com.teldatec.uups.moudles.facereshaping.dragpoint.DragPointView;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.gpu.TeldaTecGPUScaleView;
import com.teldatec.uups.widget.maskview.ShowDetailFrameLayout;
import com.teldatec.uups.widget.slider.Slider;
import com.teldatec.uups.widget.statebutton.StateButtonLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BitmapIo;
import unnamed.BitmapResultListener;
import unnamed.CompareButtonHelper;
import unnamed.DebugLog;
import unnamed.EditStatistics;
import unnamed.FaceInfoStore;

public class ShapingActivity extends BaseSelectFaceActivity implements BitmapResultListener, ShapingView {

    public static final String TAG = "ShapingActivity";

    @Bind(R.id.gpuimage)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;
    @Bind(R.id.dragPointView)
    DragPointView dragPointView;
    @Bind(R.id.showDetailView)
    ShowDetailFrameLayout showDetailFrameLayout;
    @Bind(R.id.seekBar)
    Slider slider;
    @Bind(R.id.edit_topbar)
    View editTopBar;
    @Bind(R.id.compare)
    ImageButton compare;
    @Bind(R.id.feature_face)
    StateButtonLayout featureFace;
    @Bind(R.id.feature_eyebrow)
    StateButtonLayout featureEyeBrow;
    @Bind(R.id.feature_eye)
    StateButtonLayout featureEye;
    @Bind(R.id.feature_nose)
    StateButtonLayout featureNose;
    @Bind(R.id.feature_mouth)
    StateButtonLayout featureMouth;
    @Bind(R.id.bottom_tab_bar)
    StateButtonLayout bottomTabBar;

    /**
     * Holds the adjust value for each (tab, feature) pair plus the undo and redo history; it is
     * created in initViews and is null before that.
     */
    private FaceReshapePresenter editor;
    /**
     * Size of the origin bitmap, passed to the presenter along with each selected face.
     */
    private int imageHeight;
    private int imageWidth;
    /**
     * Index into tabLayouts, where 0 is face, 1 eyebrow, 2 eye, 3 nose and 4 mouth;
     * getFeatureButton and commitEdits use the same numbering.
     */
    public int selectedTab;
    public int selectedFeature;
    private List<StateButtonLayout> tabLayouts = new ArrayList<>();

    // per tab: whether an edit has already been recorded
    private boolean[] editedFlags = new boolean[5];
    /**
     * Last preview bitmap handed to the GPU view; replaceBitmap schedules the one before it for
     * recycling, and onDestroy recycles this last one.
     */
    private Bitmap previousBitmap = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reshape;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        List<View> animViews = new ArrayList<>();
        animViews.add(findView(R.id.edit_topbar));
        animViews.add(findView(R.id.bottom_tab_bar));
        animViews.add(findView(R.id.sb_layout));
        animateFromPicture(this.teldaTecGPUPicImageView, animViews);

        // This order fixes the tab indices and must match getFeatureButton.
        tabLayouts.add(this.featureFace);
        tabLayouts.add(this.featureEyeBrow);
        tabLayouts.add(this.featureEye);
        tabLayouts.add(this.featureNose);
        tabLayouts.add(this.featureMouth);

        Bitmap bitmap = BitmapHolder.getOriginBitmap();
        teldaTecGPUPicImageView.setImage(bitmap);
        // dragPointView is told the image's drawn rectangle.
        teldaTecGPUPicImageView.getGPUImage().setOnImageRectListener(dragPointView);
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        editor = new FaceReshapePresenter(this);
        editor.bindViews(teldaTecGPUPicImageView, dragPointView, findViewById(R.id.undo), findViewById(R.id.redo), findViewById(R.id.reset));
        // The slider starts two-sided; setSliderRange narrows it to 0..100 when asked for a
        // positive-only range.
        slider.setRange(-100, 100, false);

        teldaTecGPUPicImageView.setCompareImageButton(compare);
        teldaTecGPUPicImageView.setOnTouchActionListener(new TeldaTecGPUPicImageView.OnTouchActionListener() {
            @Override
            public void onTouchDown() {
                CompareButtonHelper.hide(ShapingActivity.this.compare);
            }

            @Override
            public void onTouchUp() {
                updateCompareButton();
            }
        });
        // Hidden at the start because nothing has been edited yet.
        CompareButtonHelper.hide(compare, 0);

        // Switching tab resets the feature to 0, shows only that tab's feature row, and loads the
        // stored (tab, 0) value into the slider. For example, opening the eye tab shows eye size,
        // which is (2, 0) in commitEdits.
        bottomTabBar.setOnSelChangeListener((int curr) -> {
            selectedTab = curr;
            selectedFeature = 0;
            updateTabVisibility();

            slider.setProgressFromValue(editor.getAdjustValue(selectedTab, selectedFeature), false);
            getFeatureButton(selectedTab).setSelectedIndex(selectedFeature);
        });

        // All five feature rows share one handler because selectedTab already says which row is
        // active.
        featureEye.setOnSelChangeListener((int curr) -> {
            onFeatureSelected(curr);
        });


        featureNose.setOnSelChangeListener((int curr) -> {
            onFeatureSelected(curr);
        });

        featureFace.setOnSelChangeListener((int curr) -> {
            onFeatureSelected(curr);
        });


        featureMouth.setOnSelChangeListener((int curr) -> {
            onFeatureSelected(curr);
        });


        featureEyeBrow.setOnSelChangeListener((int curr) -> {
            onFeatureSelected(curr);
        });

        Arrays.fill(editedFlags, false);
        // Called last, once editor and the image size exist, since onFaceSelected needs both.
        super.initViews(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the last preview; earlier previews were handed to replaceBitmap for recycling.
        BitmapIo.recycle(previousBitmap);
    }

    /**
     * Records the new feature and reloads the slider with its value. Picking a feature other than
     * the initial one logs an edit right away. Picking the initial one instead marks the tab as
     * edited, so a later slider drag on this tab logs nothing.
     */
    private void onFeatureSelected(int curr) {
        selectedFeature = curr;
        editor.updateSelection(selectedTab, selectedFeature);
        slider.setProgressFromValue(editor.getAdjustValue(selectedTab, selectedFeature), false);
        if (!getFeatureButton(selectedTab).isInitialSelection()) {
            recordEdit();
        } else {
            editedFlags[selectedTab] = true;
        }
    }

    /**
     * Only the selected tab's row is shown, and GONE removes the others from the layout.
     */
    private void updateTabVisibility() {
        for (int i = 0; i < tabLayouts.size(); i++) {
            StateButtonLayout buttonLayout = tabLayouts.get(i);
            if (selectedTab == i) {
                buttonLayout.setVisibility(View.VISIBLE);
            } else {
                buttonLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListeners() {

        // Changes not made by the user are ignored. The first user drag on a tab logs one edit,
        // and editedFlags stops later drags on that tab from logging again.
        slider.setOnPositionChangeListener((view, fromUser, progress, value, oldValue, newValue) -> {
            if (fromUser) {
                editor.setAdjustValue(newValue, selectedTab, selectedFeature);
                teldaTecGPUPicImageView.requestRender();

                if (!editedFlags[selectedTab]) {
                    editedFlags[selectedTab] = true;
                    recordEdit();
                }
            }
        });

        // Re-checks the compare button once the finger leaves the slider.
        slider.setOnMoveUpListener((view, position) -> {
            updateCompareButton();
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }


    @OnClick({R.id.close, R.id.undo, R.id.redo, R.id.reset, R.id.button_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.undo:
                editor.undo();
                break;
            case R.id.redo:
                editor.redo();
                break;
            case R.id.reset:
                editor.resetDragPoints();
                break;
            // Statistics are logged before saving; if any step throws, the trace is printed and
            // the screen stays open.
            case R.id.button_save:
                try {
                    commitEdits();
                    BitmapHolder.saveBackground(teldaTecGPUPicImageView.getBitmapWithFilterApplied());
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void setEditMode(boolean edit) {
        // Edit mode swaps the slider for the detail view and shows the top bar; leaving edit mode
        // does the reverse.
        slider.setVisibility(edit ? View.INVISIBLE : View.VISIBLE);
        showDetailFrameLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
        editTopBar.setVisibility(!edit ? View.INVISIBLE : View.VISIBLE);
        // Entering edit mode on a zoomable view resets its zoom with an animation.
        if(edit && teldaTecGPUPicImageView instanceof TeldaTecGPUScaleView)
            ((TeldaTecGPUScaleView) teldaTecGPUPicImageView).resetWithAnimation(null);
    }

    @Override
    public void setSliderRange(boolean positiveOnly) {
        if (positiveOnly) {
            slider.setRange(0, 100);
        } else {
            slider.setRange(-100, 100);
        }
    }

    @Override
    public void requestFilteredBitmap() {
        // The result comes back through onBitmapResult, because this activity is passed as the
        // listener.
        teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(this);

    }

    @Override
    public void refreshGpuImage() {
        teldaTecGPUPicImageView.requestRender();
    }

    @Override
    public void onFilterCleared() {

    }

    @Override
    public void setPreviewBitmap(Bitmap previewBitmap) {
        // A null preview leaves both the shown image and previousBitmap unchanged.
        if (previewBitmap != null) {
            teldaTecGPUPicImageView.setImage(previewBitmap);
            replaceBitmap(previewBitmap);
        }
    }

    @Override
    public void onBitmapResult(Bitmap bitmap) {

        // Posted to the UI thread because it changes a view.
        runOnUiThread(() -> {
            showDetailFrameLayout.setDrawTouchDetailBitmap(bitmap);
        });

    }

    @Override
    protected TeldaTecGPUPicImageView getPicImageView() {
        return teldaTecGPUPicImageView;
    }

    @Override
    protected void onFaceSelected(FaceInfo faceInfo, List<FaceInfo> faceInfos) {
        // The face is stored globally, passed to the presenter with the image size, then set on
        // the view, and the view is redrawn last.
        FaceInfoStore.setCurrentFace(faceInfo);
        editor.updateFaceInfo(faceInfo, imageWidth, imageHeight);
        teldaTecGPUPicImageView.setFaceInfo(faceInfo);
        teldaTecGPUPicImageView.requestRender();
    }

    @Override
    public void onCaptureEnd() {

    }

    @Override
    protected void onNoFaceDetected() {

    }

    @Override
    public void updateCompareButton() {
        DebugLog.logError("jdoe", "ShapingActivity checkCompareButton");
        // The compare button is visible only while the presenter reports a modification.
        if (editor.isModified()) {
            CompareButtonHelper.show(compare);
        } else {
            CompareButtonHelper.hide(compare);
        }
    }


    @Override
    public void onCaptureStart() {

    }

    public void replaceBitmap(Bitmap newBitmap) {
        final Bitmap oldBitmap = previousBitmap;
        // The old bitmap is recycled only when the runnable given to runOnGLThread runs, not
        // here. Until then it stays valid.
        teldaTecGPUPicImageView.getGPUImage().runOnGLThread(() -> BitmapIo.recycle(oldBitmap));
        // The new bitmap stays owned here until the next replace or until onDestroy.
        previousBitmap = newBitmap;
    }

    /**
     * Returns null for an index outside 0..4.
     */
    private StateButtonLayout getFeatureButton(int index) {
        StateButtonLayout buttonLayout = null;
        switch (index) {
            case 0:
                buttonLayout = featureFace;
                break;
            case 1:
                buttonLayout = featureEyeBrow;
                break;
            case 2:
                buttonLayout = featureEye;
                break;
            case 3:
                buttonLayout = featureNose;
                break;
            case 4:
                buttonLayout = featureMouth;
                break;
        }
        return buttonLayout;
    }

    private void recordEdit() {
        EditStatistics.getInstance().logOrganItem(selectedTab, selectedFeature);
    }

    private void commitEdits() {
        // Reads every (tab, feature) pair the tabs expose. If a value is fractional, the cast
        // drops the fraction toward zero, so -12.6 becomes -12.
        int chin = (int) editor.getAdjustValue(0, 0);
        int face = (int) editor.getAdjustValue(0, 1);
        int eyebrow = (int) editor.getAdjustValue(1, 0);
        int eyeSize = (int) editor.getAdjustValue(2, 0);
        int eyeHeight = (int) editor.getAdjustValue(2, 1);
        int eyeDistance = (int) editor.getAdjustValue(2, 2);
        int eyeLight = (int) editor.getAdjustValue(2, 3);
        int noseSize = (int) editor.getAdjustValue(3, 0);
        int noseHeight = (int) editor.getAdjustValue(3, 1);
        int noseWing = (int) editor.getAdjustValue(3, 2);
        int noseTip = (int) editor.getAdjustValue(3, 3);
        int mouthSize = (int) editor.getAdjustValue(4, 0);
        int mouthHeight = (int) editor.getAdjustValue(4, 1);
        int mouthSmile = (int) editor.getAdjustValue(4, 2);
        // count and complete come from the presenter's action history.
        int count = editor.getActionCount();
        boolean complete = editor.hasHistory();
        EditStatistics.getInstance().logOrgansAll(chin, face, eyebrow, eyeSize, eyeHeight,
                eyeDistance, eyeLight, noseSize, noseHeight, noseWing, noseTip, mouthSize, mouthHeight, mouthSmile, count, complete);
    }
}
