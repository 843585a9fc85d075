/*
 * Drives the camera screen under Robolectric's camera shadows. It feeds synthetic NV21 frames
 * through the preview callback and reads back the filtered preview bitmap. openCamera registers a
 * back and a front camera only when none exist, starts the screen and sets the preview to 64x48,
 * so each frame() buffer matches the preview size. The screen's Camera is reached by reflection
 * through its controller, so frames and flash checks act on the instance the screen holds.
 * Settings are stored in AppSettings, and a later openCamera shows them again.
 */
package com.teldatec.uups.moudles.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.core.AppConstants;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera screen over Robolectric's cameras (a back and a front one): preview, filters, beauty,
 * the shutter with its delay, touch-to-shoot, switching, flash and the settings toggles.
 */
public class CameraActivityTest extends AppTestCase {

    /**
     * Preview size set in openCamera; frame's buffer length, WIDTH * HEIGHT * 3 / 2 = 4608 bytes,
     * follows from it.
     */
    private static final int WIDTH = 64;
    private static final int HEIGHT = 48;

    @Test
    public void shutterCountsDownThenKeepsTheNextFrameWithTheTorchOnAndCountsIt() throws Exception {
        // Delay setting 1 gives a three-second countdown, shown as 3, 2, 1 one second apart.
        AppSettings.setCameraDelay(1);
        CameraActivity activity = openCamera();
        TextView countdown = activity.findViewById(R.id.tv_time);
        // The album directory does not exist until the first picture is saved, so exists() is the
        // check for no shot yet.
        File album = new File(AppConstants.getDcimAlbumDir());

        // A frame before the shutter gives the preview a bitmap to work on.
        frame(activity);
        assertNotNull(preview(activity).getGPUImage().getBitmap());
        click(activity, R.id.button_capture);
        for (String second : new String[]{"3", "2", "1"}) {
            assertEquals(View.VISIBLE, countdown.getVisibility());
            assertEquals(second, countdown.getText().toString());
            frame(activity);
            assertFalse(album.exists());
            // A second press while the shot is under way changes nothing.
            click(activity, R.id.button_capture);
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(View.GONE, countdown.getVisibility());
        // Once the countdown ends the torch is on, and the shot waits for the next frame.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());

        // That frame is kept: the torch goes off, one file is written and the counter reads 1.
        frame(activity);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());
        assertEquals(1, album.list().length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fv_pic_display).getVisibility());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_allpic)).getText().toString());
    }

    @Test
    public void filterStripAndSwipesChangeTheFilterAndTheSliderTheBeauty() throws Exception {
        CameraActivity activity = openCamera();
        TeldaTecGPUPicImageView preview = preview(activity);
        frame(activity);

        click(activity, R.id.btn_filter);
        RecyclerView strip = activity.findViewById(R.id.filter_listView);
        // Strip position 3 turns the preview grey, and the toast names that filter.
        assertTrue(strip.findViewHolderForAdapterPosition(3).itemView.performClick());
        idle();
        assertEquals("黑白", ShadowToast.getTextOfLatestToast());
        assertTrue(grey(preview));

        // A 200-pixel left swipe moves to another filter with a different toast; the matching
        // right swipe returns to position 3.
        swipe(preview, -200);
        assertEquals("复古", ShadowToast.getTextOfLatestToast());
        assertFalse(grey(preview));
        swipe(preview, 200);
        assertEquals("黑白", ShadowToast.getTextOfLatestToast());
        assertTrue(grey(preview));

        // Touching the preview closed the strip. A second tap on the chosen filter shows its
        // slider, which sets the filter's level.
        click(activity, R.id.btn_filter);
        assertTrue(strip.findViewHolderForAdapterPosition(3).itemView.performClick());
        idle();
        View filterSlider = activity.findViewById(R.id.filter_slider);
        assertTrue(filterSlider.isShown());
        drag(filterSlider);
        // Index 1 of the filter group holds the chosen filter, whose level the drag to the right
        // end sets to 100.
        assertEquals(100, filters(preview).get(1).getLevel());

        click(activity, R.id.btn_beauty);
        View slider = activity.findViewById(R.id.beatuy_slider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        drag(slider);
        // Index 0 of the group is the beauty filter, set to 100 the same way.
        assertEquals(100, filters(preview).get(0).getLevel());
    }

    @Test
    public void touchShootsOnlyWhenOnAndTheSettingsAreClosed() throws Exception {
        CameraActivity activity = openCamera();
        TeldaTecGPUPicImageView preview = preview(activity);
        TextView count = activity.findViewById(R.id.tv_allpic);
        frame(activity);

        // Touch-to-shoot is off here, so a tap followed by a frame saves nothing and the picture
        // view stays gone.
        tap(preview);
        frame(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.fv_pic_display).getVisibility());

        click(activity, R.id.setting_more);
        click(activity, R.id.touch_takepic);
        assertTrue(AppSettings.isTouchTakePic());
        assertTrue(activity.findViewById(R.id.touch_takepic).isSelected());
        // The first tap only closes the open settings.
        tap(preview);
        frame(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.lv_setting_more).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fv_pic_display).getVisibility());

        // Now the tap counts: the next frame is saved and the count reads 1.
        tap(preview);
        frame(activity);
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void switchingCamerasHidesTheFlashOnTheFrontAndTogglesStoreTheirValues() throws Exception {
        CameraActivity activity = openCamera();
        View flash = activity.findViewById(R.id.flash);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_switch_camera).getVisibility());

        // Camera id 1 is the front one added by openCamera, and the flash control is hidden for
        // it.
        click(activity, R.id.img_switch_camera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.GONE, flash.getVisibility());
        // The flash setting still toggles while its button is hidden.
        click(activity, R.id.flash);
        assertTrue(AppSettings.isFlash());
        click(activity, R.id.img_switch_camera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, flash.getVisibility());

        click(activity, R.id.setting_more);
        click(activity, R.id.flash);
        click(activity, R.id.slimming_face);
        click(activity, R.id.big_eye);
        assertFalse(AppSettings.isFlash() || AppSettings.isSmiler() || AppSettings.isBigEye());
        assertFalse(flash.isSelected() || activity.findViewById(R.id.big_eye).isSelected());
        // Each press on time steps the delay 0, 1, 2, 3 and back to 0. The button is selected for
        // any nonzero delay.
        for (int delay : new int[]{1, 2, 3, 0}) {
            click(activity, R.id.time);
            assertEquals(delay, AppSettings.getCameraDelay());
            assertEquals(delay != 0, activity.findViewById(R.id.time).isSelected());
        }
        ((Switch) activity.findViewById(R.id.sw_blink)).setChecked(true);
        assertTrue(AppSettings.isBlink());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_eye_hint).getVisibility());
        // The eye hint shows when blink is turned on and is gone after three seconds.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_eye_hint).getVisibility());

        // The stored values come back with the screen.
        CameraActivity again = openCamera();
        // The new screen reads the stored blink and face-slimming values back.
        assertTrue(((Switch) again.findViewById(R.id.sw_blink)).isChecked());
        assertFalse(again.findViewById(R.id.slimming_face).isSelected());

        // With one camera there is nothing to switch to.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        // After clearCameraInfo and one back camera, getNumberOfCameras is 1, so openCamera adds
        // none and the switch button is hidden.
        assertEquals(View.GONE, openCamera().findViewById(R.id.img_switch_camera).getVisibility());
    }

    private static void addCamera(int id, int facing) {
        // Registers a camera with the given facing and a sensor orientation of 90 degrees.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * Opens the camera screen as the home screen does, over a back and a front camera, with a
     * small preview and a torch.
     */
    public static CameraActivity openCamera() {
        // Cameras are added only when none are registered, so later calls in a test reuse them,
        // and a test that cleared them can register its own first.
        if (Camera.getNumberOfCameras() == 0) {
            addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
            addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        CameraActivity activity = start(CameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("open_no_return", true));
        // Preview size and flash modes are set on the opened camera's parameters after the screen
        // has started.
        Camera.Parameters parameters = camera(activity).getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF);
        return activity;
    }

    private static Camera camera(CameraActivity activity) {
        // Reads private fields by name: cameraController on the screen, then camera on its
        // manager. Renaming either field breaks every test here.
        CameraPresenter presenter = ReflectionHelpers.getField(activity, "cameraController");
        return ReflectionHelpers.getField(presenter.getCameraManager(), "camera");
    }

    /** One preview frame (NV21): a brightness ramp, reddish. */
    public static void frame(CameraActivity activity) {
        // NV21 holds WIDTH * HEIGHT luma bytes plus half as many interleaved chroma bytes: 3072 +
        // 1536 = 4608.
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            // Luma rises by 2 per column, from 40 at x = 0 to 166 at x = 63. In the chroma bytes,
            // even indices (V in NV21) get 200 and odd ones (U) get 90, which pushes the colours
            // toward red.
            nv21[i] = (byte) (i < WIDTH * HEIGHT ? 40 + i % WIDTH * 2 : i % 2 == 0 ? 200 : 90);
        }
        // Delivers the buffer as a camera frame; the idle that follows lets the screen handle it.
        shadowOf(camera(activity)).invokePreviewCallback(nv21);
        idle();
    }

    private static TeldaTecGPUPicImageView preview(CameraActivity activity) {
        return activity.findViewById(R.id.surfaceView);
    }

    private static List<GPUImageFilter> filters(TeldaTecGPUPicImageView preview) {
        // Casts the preview's filter to a group. The tests above use index 0 for the beauty filter
        // and index 1 for the colour filter.
        return ((GPUImageFilterGroup) preview.getFilter()).getFilters();
    }

    private static boolean grey(TeldaTecGPUPicImageView preview) {
        Bitmap shown = preview.getBitmapWithFilterApplied();
        // Samples the centre pixel. A black pixel fails outright, so an empty preview cannot pass
        // as grey; channels within 8 of each other count as grey.
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertNotEquals(Color.BLACK, pixel);
        return Math.abs(Color.red(pixel) - Color.blue(pixel)) < 8 && Math.abs(Color.red(pixel) - Color.green(pixel)) < 8;
    }

    /** Drags the slider's thumb from the middle to the right end. */
    private static void drag(View slider) {
        // Coordinates are in the slider's own space. Ending at full width sets the level to its
        // maximum, which is 100 in the tests above.
        slider.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, slider.getHeight() / 2f));
        slider.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, slider.getWidth(), slider.getHeight() / 2f));
        slider.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, slider.getWidth(), slider.getHeight() / 2f));
        idle();
    }

    private static void tap(View view) {
        // A down and an up at (100, 100) with no move in between read as a tap.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
        idle();
    }

    private static void swipe(View view, float dx) {
        // Starts at (300, 200) and moves horizontally in two steps of dx / 2. For example, -200
        // passes x = 200 and ends at x = 100.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 200));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300 + dx / 2, 200));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300 + dx, 200));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300 + dx, 200));
        idle();
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time and event time are both the current uptime, with meta state 0. Each call
        // obtains a fresh event.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }
}
