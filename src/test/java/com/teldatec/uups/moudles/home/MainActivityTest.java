/*
 * Checks the home screen's entries, its camera permission request and its update check. home()
 * starts MainActivity afresh on each call. enter() clicks an entry, advances the main looper by a
 * second and takes the intent that was started. answered() waits until OkGo's OkHttp dispatcher
 * has no call running or queued, so a test can then assert that no dialog came. The update test
 * carries state from one home to the next through the ignore_version_code preference, which it
 * sets before each start.
 */
package com.teldatec.uups.moudles.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.album.PhotoPickerActivity;
import com.teldatec.uups.moudles.camera.CameraActivity;
import com.teldatec.uups.moudles.main.PicEditActivity;
import com.teldatec.uups.moudles.seeting.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import okhttp3.Dispatcher;

import unnamed.SharedPrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /**
     * Gives noAnswerNoDialog an empty folder as the server root, so the update request finds no
     * file to serve.
     */
    @Rule
    public TemporaryFolder emptyFolder = new TemporaryFolder();

    private static MainActivity home() {
        return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Clicks an entry and lets its turn animation end, as the entry opens its screen only then. */
    private static Intent enter(Activity home, int id) {
        click(home, id);
        // Advancing the looper clock by one second runs the tasks posted with delays up to that
        // time; a plain idle would leave them waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getNextStartedActivity removes the intent it returns, and returns null when nothing was
        // started.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Waits until the update check has had its answer. */
    private static void answered() throws InterruptedException {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Both counts must be zero at the same time, because a call moves from queued to running
        // and checking either count alone could pass too early.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        idle();
    }

    @Test
    public void albumEntryOpensPickerThatLeadsToEditor() {
        Intent next = enter(home(), R.id.btn_album);
        assertEquals(PhotoPickerActivity.class.getName(), next.getComponent().getClassName());
        // The picker learns which screen to open next from the class object stored as a
        // serializable extra.
        assertEquals(PicEditActivity.class, next.getSerializableExtra(PhotoPickerActivity.EXTRA_NEXT_ACTIVITY));
    }

    @Test
    public void cameraEntryOpensCamera() {
        Intent next = enter(home(), R.id.btn_camera);
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("open_no_return", false));
    }

    @Test
    public void settingsEntryOpensSettings() {
        Intent next = enter(home(), R.id.iv_seeting);
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Without the camera permission the entry asks first: a refusal keeps home, an allow opens the camera. */
    @Test
    public void cameraEntryAsksForPermission() {
        // With the camera permission denied, the entry starts the platform's permission request
        // intent, which Robolectric records like any other started activity.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        MainActivity home = home();
        // The first pass refuses and the second allows, both on the same home screen; only the
        // allowed pass may lead to CameraActivity.
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            Intent request = enter(home, R.id.btn_camera);
            String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            // The answer array is as long as the list of asked names, with every slot set to this
            // pass's answer.
            int[] answers = new int[asked.length];
            Arrays.fill(answers, answer);
            shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(answer == PackageManager.PERMISSION_GRANTED, next != null
                    && CameraActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    /** The stand-in server offers 1.2.6; closing the dialog declines it for good, update downloads it. */
    @Test
    public void updateOfferedUntilClosedAndDownloads() throws Exception {
        startServer(new File("stubs/server/www"));
        // 125 is below the offered version's code, so the offer shows. Closing it stores 126, and
        // that stored value keeps the next home silent.
        SharedPrefsUtils.putPreference("ignore_version_code", "125");
        MainActivity home = home();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txt_minor_tip)).getText().toString().contains("1.2.6"));
        assertTrue(((TextView) dialog.findViewById(R.id.update_log)).getText().toString().contains("修复已知问题"));

        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("126", SharedPrefsUtils.getPreference("ignore_version_code", ""));
        home.finish();
        idle();

        // Clearing the latest dialog makes the null check below see only what the second home
        // shows.
        ShadowDialog.reset();
        home();
        answered();
        assertNull(ShadowDialog.getLatestDialog());

        // An empty ignore value lets the offer show again. Update then downloads uups-1.2.6.apk
        // into the app's external Downloads folder, and the test polls until its length equals the
        // served file's.
        SharedPrefsUtils.putPreference("ignore_version_code", "");
        home = home();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        idle();
        File apk = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "uups-1.2.6.apk");
        long size = new File("stubs/server/www/update/uups-1.2.6.apk").length();
        waitFor(() -> apk.length() == size);
    }

    @Test
    public void noAnswerNoDialog() throws Exception {
        // With nothing to serve, no dialog has appeared once the dispatcher is quiet.
        startServer(emptyFolder.getRoot());
        home();
        answered();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
