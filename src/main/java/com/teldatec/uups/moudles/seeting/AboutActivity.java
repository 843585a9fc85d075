/*
 * Shows the about screen, whose layout getLayoutId names. initViews fills the title and version
 * label, and onViewClicked routes taps on the rows that AboutActivity$$ViewBinder wires up.
 */
package com.teldatec.uups.moudles.seeting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;

import unnamed.MarketUtils;

public class AboutActivity extends BaseAppCompatActivity {
    @Bind(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleText(getString(R.string.about_yoyo));
        // tvVersion is usable here because the binder has already filled it; the text is a fixed
        // literal, not read from the installed package.
        tvVersion.setText("V 1.2.5");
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

    /**
     * One handler serves all three rows and tells them apart by the clicked view's id.
     */
    @OnClick({R.id.fv_feedback, R.id.fv_version, R.id.fv_good_job})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fv_good_job:
                // Passes this app's own package name, so the market page opened is the one for
                // this app.
                MarketUtils.openMarketDetails(this, this.getPackageName());
                break;
            case R.id.fv_feedback:
                // Opens the feedback screen of the Alibaba feedback SDK
                FeedbackAPI.openFeedbackActivity();
                break;
        }
    }
}
