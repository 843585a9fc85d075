package com.teldatec.uups;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.teldatec.uups.moudles.main.PicEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import unnamed.BitmapCache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the app's Robolectric tests. Robolectric is the host: storage is mounted, the
 * user has allowed what the app asks for, and screens start the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {

    private HttpServer server;

    @Before
    public void setUpHost() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDownHost() {
        if (server != null) {
            server.stop(0);
            System.clearProperty("uups.server");
        }
    }

    /** Starts the stand-in servers on a free port and points the app's server setting at them. */
    protected void startServer(File root) throws Exception {
        server = StandInServer.start(0, root);
        System.setProperty("uups.server", "http://localhost:" + server.getAddress().getPort());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that {@code from} has just asked for, as the system would. */
    protected static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click as a user makes it; the looper then runs, as ButterKnife's debounce expects. */
    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    /** Runs the main looper until the condition holds (work done off the main thread), or fails. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A picture with something in it: a colour ramp with a dark square in the middle. */
    protected static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean middle = Math.abs(x - width / 2) < width / 6 && Math.abs(y - height / 2) < height / 6;
                bitmap.setPixel(x, y, middle ? Color.DKGRAY : Color.rgb(255 * x / width, 180, 255 * y / height));
            }
        }
        return bitmap;
    }

    /** Opens the editor with a picture, as the album does after a pick (from the picked cell's rect). */
    protected static PicEditActivity openEditor(Bitmap picture) {
        String key = System.currentTimeMillis() + "selected";
        BitmapCache.getInstance().put(picture, key);
        return start(PicEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), PicEditActivity.class)
                .putExtra("take_pic_url", key).putExtra("src_pos", new Rect(0, 0, 80, 80)));
    }
}
