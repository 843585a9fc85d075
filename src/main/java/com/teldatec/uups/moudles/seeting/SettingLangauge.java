/*
 * Lets the user pick the app language from auto, Chinese and English. initViews shows a check mark
 * for the stored choice. A tap on an option stores the new value in AppSettings, calls
 * CameraApplication's initFeedback and restarts the main screen, so the check marks here are not
 * redrawn after a tap.
 */
package com.teldatec.uups.moudles.seeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.CameraApplication;
import com.teldatec.uups.R;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.home.MainActivity;

public class SettingLangauge extends BaseAppCompatActivity {

    @Bind(R.id.cb_nomal)
    ImageView cbNomal;
    @Bind(R.id.cb_chinese)
    ImageView cbChinese;
    @Bind(R.id.cb_english)
    ImageView cbEnglish;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seeting_langaugr;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showSelectedLanguage();
        setTitleText(getString(R.string.langauge));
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


    // Shows the check mark of the selected language only
    private void showSelectedLanguage() {
        // A stored value that matches none of the three constants runs no case, and each mark
        // keeps the visibility the layout gave it.
        switch (AppSettings.getLanguage()) {
            case AppSettings.LANGUAGE_AUTO:
                cbNomal.setVisibility(View.VISIBLE);
                cbChinese.setVisibility(View.GONE);
                cbEnglish.setVisibility(View.GONE);

                break;
            case AppSettings.LANGUAGE_CHINESE:
                cbChinese.setVisibility(View.VISIBLE);
                cbNomal.setVisibility(View.GONE);
                cbEnglish.setVisibility(View.GONE);
                break;
            case AppSettings.LANGUAGE_ENGLISH:
                cbEnglish.setVisibility(View.VISIBLE);
                cbNomal.setVisibility(View.GONE);
                cbChinese.setVisibility(View.GONE);
                break;
        }
    }

    // Restarts the main screen in a fresh task so the new language is applied
    public void restartMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK; combined, they clear the task this
        // screen runs in, and MainActivity starts as the task's new root.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityNoAnim(intent);
    }

    @Override
    protected boolean useTranslucentStatus() {
        return false;
    }

    @OnClick({R.id.cb_nomal, R.id.fv_auto, R.id.cb_chinese, R.id.fv_chinese, R.id.cb_english, R.id.fv_english})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_nomal:
            case R.id.fv_auto:
                AppSettings.setLanguage(AppSettings.LANGUAGE_AUTO);
                break;
            case R.id.cb_chinese:
            case R.id.fv_chinese:
                AppSettings.setLanguage(AppSettings.LANGUAGE_CHINESE);
                break;
            case R.id.cb_english:
            case R.id.fv_english:
                AppSettings.setLanguage(AppSettings.LANGUAGE_ENGLISH);
                break;
        }
        // Called after the new value is stored, so initFeedback runs with it already in
        // AppSettings; this step and the restart happen even when the tapped option equals the
        // current one.
        CameraApplication.getInstance().initFeedback();
        restartMainActivity();
    }
}
