/*
 * Drives the crop screen started over an opened editor. Close finishes it and leaves the picture
 * BitmapHolder holds untouched, while a corner drag followed by complete replaces that picture
 * with the framed part. A second start passes a source rectangle and a picture key that was never
 * cached, and checks the content's first child is visible straight away.
 */
package com.teldatec.uups.moudles.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The crop editor, opened over the editor as its edit popup opens it: the frame dragged by its
 * corner is the part handed back; close leaves the picture as it was.
 */
public class CropActivityTest extends AppTestCase {

    @Test
    public void completeHandsTheFramedPartBackAndCloseLeavesThePicture() {
        Bitmap original = picture(200, 100);
        PicEditActivity editor = openEditor(original);

        CropActivity crop = start(CropActivity.class, new Intent(editor, CropActivity.class));
        click(crop, R.id.close);
        assertTrue(crop.isFinishing());
        // assertSame, not equality: close must leave the very same Bitmap object in the holder.
        assertSame(original, BitmapHolder.getOriginBitmap());

        // A fresh crop screen is started because the first one has finished.
        crop = start(CropActivity.class, new Intent(editor, CropActivity.class));
        View view = crop.findViewById(R.id.crop_image_view);
        // The frame starts around the whole picture, fitted and centred; its bottom-right corner
        // is dragged to the middle of the view.
        float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        // For example, on a 400 by 300 view the scale is min(2, 3) = 2, the fitted picture is 400
        // by 200, and its bottom-right corner lands at ((400 + 400) / 2, (300 + 200) / 2) = (400,
        // 250).
        float right = (view.getWidth() + 200 * scale) / 2;
        float bottom = (view.getHeight() + 100 * scale) / 2;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, right, bottom));
        // The frame's top-left stays at the picture's top-left, (W - 200s) / 2, so moving the
        // corner to W / 2 leaves a width of 100s on screen, which is 100 picture pixels; the same
        // holds for 50 in height.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, view.getWidth() / 2f, view.getHeight() / 2f));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f));
        click(crop, R.id.complete);

        Bitmap cropped = BitmapHolder.getOriginBitmap();
        assertEquals(100, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        // Matching pixels at both opposite corners show the result is the original's top-left
        // region at the same coordinates.
        assertEquals(original.getPixel(99, 49), cropped.getPixel(99, 49));
        assertEquals(original.getPixel(0, 0), cropped.getPixel(0, 0));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void anEntryWhosePictureIsNoLongerCachedShowsTheCropperAtOnce() {
        PicEditActivity editor = openEditor(picture(200, 100));
        // The picture key in these extras is one the bitmap cache was never given.
        CropActivity crop = start(CropActivity.class, new Intent(editor, CropActivity.class)
                .putExtra("src_pos", new Rect(0, 0, 80, 80)).putExtra("anim_pic_url", "dropped"));
        ViewGroup content = crop.findViewById(android.R.id.content);
        // Checked right after start, with no idle or wait in between.
        assertEquals(View.VISIBLE, content.getChildAt(0).getVisibility());
    }

    /**
     * Builds a single-pointer event at view coordinates, with down time and event time both now
     * and meta state 0.
     */
    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }
}
