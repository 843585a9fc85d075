package com.teldatec.uups;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpServer;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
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
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import unnamed.BitmapCache;
import unnamed.FaceTracker;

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

    /** A finger's path over the view, (x, y) pairs in the view's own pixels: down at the first, moves, up at the last (one pair is a tap). */
    protected static void swipe(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xy[i], xy[i + 1], 0));
        }
        if (xy.length == 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, xy[0], xy[1], 0));
        }
        idle();
    }

    /**
     * A finger's drag of a seek bar's thumb to the given fraction (0..1) of its track: down at the
     * far end, a move to the target, up there.
     */
    protected static void drag(SeekBar bar, float fraction) {
        float left = bar.getPaddingLeft(), width = bar.getWidth() - left - bar.getPaddingRight(), y = bar.getHeight() / 2f;
        float x = left + fraction * width;
        swipe(bar, fraction < 0.5f ? left + width : left, y, x, y, x, y);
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

    /** Opens an option of the popup that an editor toolbar button shows, as a tap does, and starts the screen it asks for. */
    protected static Activity openOption(PicEditActivity editor, int button, int option) throws Exception {
        click(editor, button);
        ViewGroup row = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(row.getChildAt(option).performClick());
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        return follow(editor);
    }

    /** Opens the editor with a picture, as the album does after a pick (from the picked cell's rect). */
    protected static PicEditActivity openEditor(Bitmap picture) {
        String key = System.currentTimeMillis() + "selected";
        BitmapCache.getInstance().put(picture, key);
        return start(PicEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), PicEditActivity.class)
                .putExtra("take_pic_url", key).putExtra("src_pos", new Rect(0, 0, 80, 80)));
    }

    /** Landmarks (113 x/y pairs, the tracker's order) of the face drawn by facePicture(). */
    protected static final float[] FACE_POINTS = new float[226];

    private static void point(int i, float x, float y) {
        FACE_POINTS[2 * i] = x;
        FACE_POINTS[2 * i + 1] = y;
    }

    static {
        for (int i = 0; i <= 32; i++) {
            point(i, (float) (200 - 120 * Math.cos(Math.PI * i / 32)), (float) (180 + 150 * Math.sin(Math.PI * i / 32)));
        }
        for (int i = 0; i < 5; i++) {
            point(33 + i, 100 + i * 17, 130);
            point(38 + i, 232 + i * 17, 130);
        }
        point(64, 110, 140);
        point(65, 130, 140);
        point(66, 150, 140);
        point(67, 165, 140);
        point(68, 235, 140);
        point(69, 250, 140);
        point(70, 270, 140);
        point(71, 290, 140);
        for (int i = 0; i < 4; i++) {
            point(43 + i, 200, 150 + i * 17);
        }
        for (int i = 0; i < 5; i++) {
            point(47 + i, 180 + i * 10, 215);
        }
        for (int i = 78; i <= 83; i++) {
            point(i, 190 + (i % 2) * 20, 200);
        }
        point(52, 110, 170);
        point(53, 130, 162);
        point(54, 150, 162);
        point(55, 170, 170);
        point(56, 150, 178);
        point(57, 130, 178);
        point(58, 230, 170);
        point(59, 250, 162);
        point(60, 270, 162);
        point(61, 290, 170);
        point(62, 270, 178);
        point(63, 250, 178);
        point(84, 165, 262);
        point(85, 175, 252);
        point(86, 188, 248);
        point(87, 200, 250);
        point(88, 212, 248);
        point(89, 225, 252);
        point(90, 235, 262);
        point(91, 225, 275);
        point(92, 212, 280);
        point(93, 200, 281);
        point(94, 188, 280);
        point(95, 175, 275);
        point(96, 172, 262);
        point(97, 186, 256);
        point(98, 200, 257);
        point(99, 214, 256);
        point(100, 228, 262);
        point(101, 214, 270);
        point(102, 200, 271);
        point(103, 186, 270);
        for (int i = 0; i < 9; i++) {
            point(104 + i, 100 + i * 25, 90);
        }
    }

    /** A 400 x 400 face to match FACE_POINTS: skin, brows, eyes, darker pouches under the eyes, yellowish teeth in red lips, nostrils, two dark spots at (140, 230) and (260, 240). */
    protected static Bitmap facePicture() {
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        c.drawColor(Color.rgb(60, 90, 120));
        p.setColor(Color.rgb(220, 180, 160));
        c.drawOval(new RectF(70, 60, 330, 340), p);
        p.setColor(Color.rgb(40, 30, 30));
        c.drawRect(100, 125, 170, 142, p);
        c.drawRect(232, 125, 300, 142, p);
        c.drawOval(new RectF(112, 163, 168, 177), p);
        c.drawOval(new RectF(232, 163, 288, 177), p);
        p.setColor(Color.rgb(160, 120, 110));
        c.drawOval(new RectF(112, 180, 168, 195), p);
        c.drawOval(new RectF(232, 180, 288, 195), p);
        p.setColor(Color.rgb(180, 60, 70));
        c.drawOval(new RectF(165, 248, 235, 281), p);
        p.setColor(Color.rgb(230, 220, 170));
        c.drawRect(180, 258, 220, 268, p);
        p.setColor(Color.rgb(90, 60, 60));
        c.drawCircle(190, 218, 4, p);
        c.drawCircle(210, 218, 4, p);
        p.setColor(Color.rgb(160, 90, 80));
        c.drawCircle(140, 230, 3, p);
        c.drawCircle(260, 240, 4, p);
        return b;
    }

    /** The tracker's answer for facePicture(): one face, as FaceTracker builds it. */
    protected static ArrayList<FaceInfo> faceInfos() {
        ArrayList<FaceInfo> faces = new ArrayList<>();
        faces.add(FaceTracker.createFaceInfo(FACE_POINTS.clone(), new float[]{0, 0, 0}, 2f));
        return faces;
    }
}
