/*
 * Shows the settings screen, which mirrors several boolean flags held by AppSettings and links to
 * the language, picture quality, about and threshold screens. initViews loads each flag into its
 * switch and only then installs a listener that writes the switch back. onResume refreshes the
 * quality label each time the screen comes to the front, and onViewClicked starts the sub-screen
 * for the tapped row.
 */
package com.teldatec.uups.moudles.seeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.core.BaseAppCompatActivity;

public class SettingActivity extends BaseAppCompatActivity {


    @Bind(R.id.tv_langauge)
    TextView tvLangauge;
    @Bind(R.id.tv_pic_quality)
    TextView tvPicQuality;
    @Bind(R.id.sw_blink)
    Switch swBlink;
    @Bind(R.id.sw_water_mask)
    Switch swWaterMask;
    @Bind(R.id.sw_debug)
    Switch swDebug;
    @Bind(R.id.sw_style_local)
    Switch swStyleLocal;
    @Bind(R.id.sw_acne_algorithm_optimization)
    Switch swAcneAlgorithmOptimization;
    @Bind(R.id.sw_acne_debug_ui)
    Switch swAcneDebugUI;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seeting;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Read once here rather than in onResume, because a language change in SettingLangauge
        // restarts the main screen in a cleared task instead of coming back to this one.
        tvLangauge.setText(AppSettings.getLanguageName(getBaseContext()));

        // Hides two sections of the layout unconditionally, so their contents start out hidden on
        // this screen.
        findViewById(R.id.fv_sw).setVisibility(View.GONE);
        findViewById(R.id.debug_show_config).setVisibility(View.GONE);

        // Switches get their stored state before any listener is attached; in the other order,
        // setChecked would fire listeners during setup and write values back to AppSettings.
        swBlink.setChecked(AppSettings.isBlink());
        swWaterMask.setChecked(AppSettings.isWaterMask());
        swDebug.setChecked(AppSettings.isDebug());
        swStyleLocal.setChecked(AppSettings.isStyleLocal());
        swAcneAlgorithmOptimization.setChecked(AppSettings.isAcneAlgorithmOptimized());
        swAcneDebugUI.setChecked(AppSettings.isAcneDebugUi());

        // Each toggle is stored at once, with no separate save step, so leaving the screen keeps
        // whatever was last switched.
        swBlink.setOnCheckedChangeListener((v, b) -> AppSettings.setBlink(b));
        swWaterMask.setOnCheckedChangeListener((v, b) -> AppSettings.setWaterMask(b));
        swDebug.setOnCheckedChangeListener((v, b) -> AppSettings.setDebug(b));
        swStyleLocal.setOnCheckedChangeListener((v, b) -> AppSettings.setStyleLocal(b));
        swAcneAlgorithmOptimization.setOnCheckedChangeListener((v, b) -> AppSettings.setAcneAlgorithmOptimized(b));
        swAcneDebugUI.setOnCheckedChangeListener((v, b) -> AppSettings.setAcneDebugUi(b));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume because SettingQuality, started from this screen, can change
        // the stored quality before this screen comes back to the front.
        tvPicQuality.setText(AppSettings.getQualityName(getBaseContext()));
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean useTranslucentStatus() {
        return false;
    }

    @OnClick({R.id.fv_langauge, R.id.fv_pic_quality, R.id.fv_about, R.id.acne_threshold_adjust})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fv_langauge:

                startActivity(new Intent(this, SettingLangauge.class));
                break;
            case R.id.fv_pic_quality:
                startActivity(new Intent(this, SettingQuality.class));
                break;
            case R.id.fv_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.acne_threshold_adjust:
                startActivity(new Intent(this, SettingThresholdAdjust.class));
                break;
        }
    }
}
