/*
 * Drives the settings screen and its sub-screens under Robolectric, and checks that each switch
 * and choice is written to AppSettings and shows again when a screen is built later. Most tests
 * reach a sub-screen through open: it builds a fresh SettingActivity, taps a row and takes the
 * activity that the tap started. A value stored in one step can therefore be seen on a screen
 * built in a later step. The language, quality, threshold and about screens are each checked for
 * what they store, what they show and what they start next.
 */
package com.teldatec.uups.moudles.seeting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.moudles.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestCase {

    /**
     * Switch ids, kept in the same order as the AppSettings getters in
     * switchesAreStoredAndShownAgain. The two arrays are compared index by index, so a new switch
     * must be added at the same position in both.
     */
    private static final int[] SWITCHES = {R.id.sw_blink, R.id.sw_water_mask, R.id.sw_debug, R.id.sw_style_local,
            R.id.sw_acne_algorithm_optimization, R.id.sw_acne_debug_ui};

    /**
     * Each call builds a new SettingActivity from an explicit intent, so a second call must show
     * whatever the first one stored.
     */
    private static SettingActivity settings() {
        return start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    /** Opens a settings row, as a user taps it. */
    private static Activity open(int row) throws Exception {
        SettingActivity settings = settings();
        click(settings, row);
        return follow(settings);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void switchesAreStoredAndShownAgain() {
        SettingActivity settings = settings();
        // Each switch's state is recorded before its click, so the test works from any starting
        // settings: every switch must flip rather than reach a fixed value.
        boolean[] before = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            before[i] = ((Switch) settings.findViewById(SWITCHES[i])).isChecked();
            settings.findViewById(SWITCHES[i]).performClick();
        }
        boolean[] stored = {AppSettings.isBlink(), AppSettings.isWaterMask(), AppSettings.isDebug(),
                AppSettings.isStyleLocal(), AppSettings.isAcneAlgorithmOptimized(), AppSettings.isAcneDebugUi()};
        // A second, separate screen, so its switches pass only if the new states are read back,
        // not kept in the first view.
        SettingActivity again = settings();
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(!before[i], stored[i]);
            assertEquals(!before[i], ((Switch) again.findViewById(SWITCHES[i])).isChecked());
        }
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        // Each open builds its own settings screen, so these four checks do not depend on one
        // another.
        assertTrue(open(R.id.fv_langauge) instanceof SettingLangauge);
        assertTrue(open(R.id.fv_pic_quality) instanceof SettingQuality);
        assertTrue(open(R.id.fv_about) instanceof AboutActivity);
        assertTrue(open(R.id.acne_threshold_adjust) instanceof SettingThresholdAdjust);
    }

    /** English, then Chinese: each is stored and the home screen restarts in a new task in it. */
    @Test
    public void languageRestartsHomeInThatLanguage() throws Exception {
        // Labels match rows by index: English first, then Chinese.
        String[] albumLabels = {"Album", "相册"};
        int[] rows = {R.id.fv_english, R.id.fv_chinese};
        for (int i = 0; i < rows.length; i++) {
            Activity language = open(R.id.fv_langauge);
            click(language, rows[i]);
            // English is stored as 2 and Chinese as 1, which is 2 - i for i = 0 and i = 1.
            assertEquals(2 - i, AppSettings.getLanguage());
            Intent restart = shadowOf(language).peekNextStartedActivity();
            // The restart must carry exactly these two flags, so the old task, settings screens
            // included, is cleared rather than left under the new home.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
            MainActivity home = (MainActivity) follow(language);
            // The album button's label is its second child.
            TextView album = (TextView) ((ViewGroup) home.findViewById(R.id.btn_album)).getChildAt(1);
            assertEquals(albumLabels[i], album.getText().toString());
        }
        // Chinese was picked last in the loop, so its check mark must show on a fresh language
        // screen.
        assertEquals(View.VISIBLE, open(R.id.fv_langauge).findViewById(R.id.cb_chinese).getVisibility());
    }

    @Test
    public void qualityMovesCheckAndSettingsShowsIt() {
        // A controller is used instead of settings() so that the settings screen can be paused and
        // resumed around the quality screen, as when it is covered and shown again.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        click(settings.get(), R.id.fv_pic_quality);
        settings.pause();
        // The quality screen is started from the intent the tap produced, not through open, so
        // this settings instance stays available to resume.
        Activity quality = start(SettingQuality.class, shadowOf(settings.get()).getNextStartedActivity());
        click(quality, R.id.fv_high);
        assertEquals(AppSettings.QUALITY_HIGH, AppSettings.getQuality());
        assertEquals(View.VISIBLE, quality.findViewById(R.id.cb_high).getVisibility());
        assertEquals(View.GONE, quality.findViewById(R.id.cb_nomal).getVisibility());
        // The quality label is checked only after resume, so it must be refreshed when the screen
        // comes back, not only when it is built.
        settings.resume();
        assertEquals(quality.getString(R.string.quality_high), text(settings.get(), R.id.tv_pic_quality));
    }

    @Test
    public void thresholdOkStoresAndResetRestores() throws Exception {
        Activity adjust = open(R.id.acne_threshold_adjust);
        int[] fields = {R.id.et_segmentation, R.id.et_bg_replace, R.id.et_acne_detect, R.id.et_fast_beauty};
        // The four fields' starting texts, in the order of fields.
        String[] defaults = {"0.55", "1.0", "0.55", "0.1"};
        String[] values = {"0.7", "0.8", "0.4", "0.2"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(defaults[i], text(adjust, fields[i]));
            ((EditText) adjust.findViewById(fields[i])).setText(values[i]);
        }
        // The OK button is the second child of the reset button's parent.
        View ok = ((ViewGroup) adjust.findViewById(R.id.tv_reset).getParent()).getChildAt(1);
        assertTrue(ok.performClick());
        assertTrue(adjust.isFinishing());
        assertEquals(0.7f, AppSettings.getSegmentationThreshold(), 0f);
        assertEquals(0.8f, AppSettings.getMattingLevel(), 0f);
        assertEquals(0.4f, AppSettings.getAcneDetectScale(), 0f);
        assertEquals(0.2f, AppSettings.getFastBeautyLimit(), 0f);

        // A new screen must show the stored 0.7, not the default.
        adjust = open(R.id.acne_threshold_adjust);
        assertEquals("0.7", text(adjust, R.id.et_segmentation));
        // Reset must both refill the fields with defaults and write the defaults back to
        // AppSettings, as the checks below require.
        click(adjust, R.id.tv_reset);
        for (int i = 0; i < fields.length; i++) {
            assertEquals(defaults[i], text(adjust, fields[i]));
        }
        assertEquals(AppSettings.defaultSegmentationThreshold, AppSettings.getSegmentationThreshold(), 0f);
        assertEquals(AppSettings.defaultFastBeautyLimit, AppSettings.getFastBeautyLimit(), 0f);
    }

    @Test
    public void thresholdOkWithAnEmptyFieldStoresNothingAndStays() throws Exception {
        Activity adjust = open(R.id.acne_threshold_adjust);
        ((EditText) adjust.findViewById(R.id.et_segmentation)).setText("0.7");
        ((EditText) adjust.findViewById(R.id.et_fast_beauty)).setText("");
        View ok = ((ViewGroup) adjust.findViewById(R.id.tv_reset).getParent()).getChildAt(1);
        assertTrue(ok.performClick());
        // With one field empty, OK keeps the screen open and stores no field: even the 0.7 typed
        // into segmentation is not kept.
        assertFalse(adjust.isFinishing());
        assertEquals(AppSettings.defaultSegmentationThreshold, AppSettings.getSegmentationThreshold(), 0f);
    }

    @Test
    public void aboutRatesInStoreAndOpensFeedback() throws Exception {
        Activity about = open(R.id.fv_about);
        click(about, R.id.fv_good_job);
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link names the app's own package.
        assertEquals(Uri.parse("market://details?id=com.teldatec.uups"), store.getData());

        click(about, R.id.fv_feedback);
        // Feedback is checked only through the first log line written under the FeedbackAPI tag.
        assertEquals("feedback requested", ShadowLog.getLogsForTag("FeedbackAPI").get(0).msg);
    }
}
