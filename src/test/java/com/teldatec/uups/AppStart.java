/*
 * Boots the application under Robolectric, starts the activity the package manager reports as
 * launcher, then checks three entries and saves a PNG of the window. Sizes exist only after setup
 * and an idle looper, so the checks and the drawing come last.
 */
package com.teldatec.uups;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host: builds CameraApplication and the manifest's
 * launcher activity, checks that the home screen shows its album, camera and settings entries, and
 * writes a picture of it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void startsToHomeScreen() throws Exception {
        // The cast fails unless the manifest's application class is CameraApplication.
        CameraApplication app = (CameraApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, and idle() then
        // runs the messages it posted.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : new int[]{R.id.btn_album, R.id.btn_camera, R.id.iv_seeting}) {
            View entry = home.findViewById(id);
            assertEquals(View.VISIBLE, entry.getVisibility());
            // VISIBLE alone passes for a detached or zero-size view; isShown and a positive size
            // prove the entry was laid out on screen.
            assertTrue(entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0);
        }

        View root = home.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this needs the decor view already
        // measured.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        new File("target").mkdirs();
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
