/*
 * Edits four float thresholds kept in AppSettings. initViews and reset both call showThresholds,
 * which writes each stored value into its input as text; reset first stores the default values
 * that AppSettings holds. onOK parses all four inputs and, if each one is a number, stores them
 * and closes the screen.
 */
package com.teldatec.uups.moudles.seeting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.core.BaseAppCompatActivity;

import unnamed.ToastHelper;

public class SettingThresholdAdjust extends BaseAppCompatActivity {

    @Bind(R.id.et_segmentation)
    EditText etSegmentation;
    @Bind(R.id.et_bg_replace)
    EditText etBgReplace;
    @Bind(R.id.et_acne_detect)
    EditText etAcneDetect;
    @Bind(R.id.et_fast_beauty)
    EditText etFastBeauty;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seeting_threshold_adjust;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The title is a literal string rather than a resource, so it does not follow the language
        // setting.
        setTitleText("阈值调整");
        showThresholds();
    }

    // Fills the input fields with the stored threshold values
    private void showThresholds() {
        float segThreshold = AppSettings.getSegmentationThreshold();
        float mattingLevel = AppSettings.getMattingLevel();
        float acneDetectScale = AppSettings.getAcneDetectScale();
        float fastBeautyLimit = AppSettings.getFastBeautyLimit();

        // Float.toString gives forms such as 0.5 or 1.0E-4, which onOK parses back with
        // Float.valueOf, so saving unchanged fields stores the same values.
        etSegmentation.setText(Float.toString(segThreshold));
        etBgReplace.setText(Float.toString(mattingLevel));
        etAcneDetect.setText(Float.toString(acneDetectScale));
        etFastBeauty.setText(Float.toString(fastBeautyLimit));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    @OnClick(R.id.tv_reset)
    public void reset() {
        // The defaults are stored before showThresholds reads them back, so the inputs show
        // exactly what was written, and any unsaved edits in the inputs are replaced.
        AppSettings.setSegmentationThreshold(AppSettings.defaultSegmentationThreshold);
        AppSettings.setMattingLevel(AppSettings.defaultMattingLevel);
        AppSettings.setAcneDetectScale(AppSettings.defaultAcneDetectScale);
        AppSettings.setFastBeautyLimit(AppSettings.defaultFastBeautyLimit);
        showThresholds();

        ToastHelper.show("重置成功");
    }

    public void onOK(View view) {
        String segThreshold = etSegmentation.getText().toString();
        String mattingLevel = etBgReplace.getText().toString();
        String acneDetectScale = etAcneDetect.getText().toString();
        String fastBeautyLimit = etFastBeauty.getText().toString();
        // All four are read before any is stored: empty or non-numeric text stores nothing and the
        // screen stays open. Any float, negative included, is stored.
        float segmentation, matting, acne, fastBeauty;
        try {
            // Float.valueOf trims surrounding spaces and also accepts forms such as NaN, Infinity
            // or 2.5f, so those are stored like ordinary numbers.
            segmentation = Float.valueOf(segThreshold);
            matting = Float.valueOf(mattingLevel);
            acne = Float.valueOf(acneDetectScale);
            fastBeauty = Float.valueOf(fastBeautyLimit);
        } catch (NumberFormatException e) {
            ToastHelper.show("请输入数字");
            return;
        }
        // finish comes after the writes, so the screen closes only once all four values are in
        // AppSettings.
        AppSettings.setSegmentationThreshold(segmentation);
        AppSettings.setMattingLevel(matting);
        AppSettings.setAcneDetectScale(acne);
        AppSettings.setFastBeautyLimit(fastBeauty);
        finish();
    }
}
