/*
 * Tests the blur-background screen reached from the picture editor, and each test starts a local
 * file server first. The first test runs the whole flow. It checks that the picture is in
 * BitmapCache under the intent's url extra, that the slider toggles compare, that the hand and
 * auto buttons swap ViewPager pages, that touch events move and resize the circles, and that
 * complete replaces the editor's current picture. The second test builds the screen again from the
 * same intent and recreates it, then checks that page switching and both fragments survive.
 */
package com.teldatec.uups.moudles.segmentation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import unnamed.BitmapCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Blur background from the editor's background popup: the auto page (slider, compare) and the
 * round page (circles dragged and pinched, slider) switch by their buttons; complete hands the
 * picture to the editor.
 */
public class BlurryActivitysTest extends AppTestCase {

    @Test
    public void pagesSwitchCirclesMoveAndCompleteGoesToEditor() throws Exception {
        startServer(new File("stubs/server/www"));
        Bitmap original = picture(120, 90);
        PicEditActivity editor = openEditor(original);
        // Option 2 of the background popup opens this screen.
        BlurryActivitys blurry = (BlurryActivitys) openOption(editor, R.id.btn_background, 2);
        assertNotNull(BitmapCache.getInstance().get(blurry.getIntent().getStringExtra("url")));
        ViewPager pager = blurry.findViewById(R.id.viewPager);
        View auto = blurry.autoFragment.getView(), round = blurry.roundFragment.getView();
        assertEquals(0, pager.getCurrentItem());

        View compare = auto.findViewById(R.id.compare_auto);
        drag(auto.findViewById(R.id.slider), 0);
        // Main-looper time is advanced 300 ms before compare is checked as hidden, so a hide
        // posted within that delay is covered. After the drag back to 1, compare is checked at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.INVISIBLE, compare.getVisibility());
        drag(auto.findViewById(R.id.slider), 1);
        assertEquals(View.VISIBLE, compare.getVisibility());

        assertTrue(auto.findViewById(R.id.btn_hand).performClick());
        idle();
        assertEquals(1, pager.getCurrentItem());
        RoundBlurryView circles = round.findViewById(R.id.roundBlurryview);
        // The centre and radii are read before the gestures so each move can be measured against
        // them.
        PointF centre = new PointF(circles.getCurrentPosition().x, circles.getCurrentPosition().y);
        float inside = circles.getInsideRadius(), outside = circles.getOutRadius();
        long t = SystemClock.uptimeMillis();
        // A one-finger drag that starts on the centre must move the circles by the same offset, 20
        // right and 10 down.
        circles.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, centre.x, centre.y, 0));
        circles.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, centre.x + 20, centre.y + 10, 0));
        circles.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, centre.x + 20, centre.y + 10, 0));
        assertEquals(centre.x + 20, circles.getCurrentPosition().x, 0.01f);
        assertEquals(centre.y + 10, circles.getCurrentPosition().y, 0.01f);
        // Pinch: the fingers start 100 px apart (x 100 and 200) and spread to 160 (x 70 and 230).
        // Each radius must grow by half the change, 60 / 2 = 30.
        circles.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 1, 100));
        // The second finger's down carries pointer index 1 shifted into the action.
        circles.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 100));
        circles.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 2, 160));
        assertEquals(inside + 30, circles.getInsideRadius(), 0.01f);
        assertEquals(outside + 30, circles.getOutRadius(), 0.01f);

        // Pages must switch both ways; hand is pressed again so that complete is tapped from the
        // round page.
        assertTrue(round.findViewById(R.id.btn_auto).performClick());
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(auto.findViewById(R.id.btn_hand).performClick());
        idle();
        // The path is read before complete, so a change shows that a new picture was handed over;
        // its size must still equal the original's.
        String before = BitmapHolder.getCurrentPath();
        assertTrue(round.findViewById(R.id.complete).performClick());
        idle();
        assertNotEquals(before, BitmapHolder.getCurrentPath());
        assertEquals(original.getWidth(), BitmapHolder.getOriginBitmap().getWidth());
        assertEquals(original.getHeight(), BitmapHolder.getOriginBitmap().getHeight());
        assertTrue(blurry.isFinishing());
    }

    @Test
    public void afterARecreationTheRoundPageOpensAsBefore() throws Exception {
        startServer(new File("stubs/server/www"));
        PicEditActivity editor = openEditor(picture(120, 90));
        Activity first = openOption(editor, R.id.btn_background, 2);
        // A second screen is built from the first one's intent so that a controller can recreate
        // it.
        ActivityController<BlurryActivitys> controller = Robolectric.buildActivity(BlurryActivitys.class, first.getIntent()).setup();
        idle();
        controller.recreate();
        idle();
        BlurryActivitys blurry = controller.get();
        // After recreation, the hand button reached from the activity must still switch to page 1,
        // and both fragments must be attached again.
        assertTrue(blurry.findViewById(R.id.btn_hand).performClick());
        idle();
        assertEquals(1, ((ViewPager) blurry.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(blurry.autoFragment.isAdded() && blurry.roundFragment.isAdded());
    }

    /** The first one or two fingers of a pinch, {@code apart} pixels apart across the view's middle. */
    private static MotionEvent fingers(int action, int count, float apart) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            // Pointer i gets id i, and with count 1 only the left finger exists. For apart 100 the
            // fingers sit at 150 - 50 = 100 and 150 + 50 = 200, both at y 200.
            at[i].x = 150 + (i == 0 ? -apart : apart) / 2;
            at[i].y = 200;
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now; x and y precision are 1 and the other fields are
        // 0.
        return MotionEvent.obtain(t, t, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
