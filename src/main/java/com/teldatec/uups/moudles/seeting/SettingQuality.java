/*
 * Lets the user pick the picture quality from normal, high and higher. A tap on a check mark or
 * its row stores the matching AppSettings constant and then calls showSelectedQuality again, which
 * reads the value back and shows only that option's mark. The screen stays open, and
 * SettingActivity shows the new quality name in its onResume.
 */
package com.teldatec.uups.moudles.seeting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.core.BaseAppCompatActivity;

public class SettingQuality extends BaseAppCompatActivity {

    @Bind(R.id.cb_nomal)
    ImageView cbNomal;
    @Bind(R.id.cb_high)
    ImageView cbHigh;
    @Bind(R.id.cb_more_high)
    ImageView cbMoreHigh;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seeting_quality;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showSelectedQuality();
        setTitleText(getString(R.string.pic_quality));
    }

    // Shows the check mark of the selected picture quality only
    private void showSelectedQuality() {
        // A stored value that matches none of the three constants runs no case, so the marks keep
        // whatever visibility they had before.
        switch (AppSettings.getQuality()) {
            case AppSettings.QUALITY_NORMAL:
                cbNomal.setVisibility(View.VISIBLE);
                cbHigh.setVisibility(View.GONE);
                cbMoreHigh.setVisibility(View.GONE);

                break;
            case AppSettings.QUALITY_HIGH:
                cbHigh.setVisibility(View.VISIBLE);
                cbNomal.setVisibility(View.GONE);
                cbMoreHigh.setVisibility(View.GONE);
                break;
            case AppSettings.QUALITY_MORE_HIGH:
                cbMoreHigh.setVisibility(View.VISIBLE);
                cbNomal.setVisibility(View.GONE);
                cbHigh.setVisibility(View.GONE);
                break;
        }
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

    @OnClick({R.id.cb_nomal, R.id.fv_nomal, R.id.cb_high, R.id.fv_high, R.id.cb_more_high, R.id.fv_more_high})
    public void onViewClicked(View view) {
        // An id outside the six leaves the stored quality unchanged, but the marks are still
        // redrawn below.
        switch (view.getId()) {
            case R.id.cb_nomal:
            case R.id.fv_nomal:
                AppSettings.setQuality(AppSettings.QUALITY_NORMAL);
                break;
            case R.id.cb_high:
            case R.id.fv_high:
                AppSettings.setQuality(AppSettings.QUALITY_HIGH);
                break;
            case R.id.cb_more_high:
            case R.id.fv_more_high:
                AppSettings.setQuality(AppSettings.QUALITY_MORE_HIGH);
                break;
        }
        // Reads the quality back from AppSettings instead of using the tapped option, so the marks
        // show what was actually stored.
        showSelectedQuality();
    }
}
