/*
 * Opens the imitation stamp tool from the editor on a 300 by 300 picture and drags its handles on
 * the overlay view. Results are read in two ways. BitmapHolder's origin is read after complete, at
 * picture pixels found through inPicture. Screenshots of the picture view are read through
 * darkCount and darkAt, which look for pixels close to the dark square's colour. openStamp sets
 * the fields stamp and shapes, and every test calls it first.
 */
package com.teldatec.uups.moudles.imitationstamp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ImitationStampActivityTest extends AppTestCase {
    /**
     * Passed to openEditor, and read again later to confirm that the target pixel was not dark
     * before cloning.
     */
    private final Bitmap origin = picture(300, 300);
    private Activity stamp;
    private View shapes;

    @Test
    public void sourceDraggedOntoTheSquareClonesItToTheTarget() throws Exception {
        openStamp();
        // The source (at a quarter of the view) goes onto the dark square in the middle; the
        // target stays at three quarters.
        drag(shapes.getWidth() / 4f, shapes.getHeight() / 4f, shapes.getWidth() / 2f, shapes.getHeight() / 2f);
        click(stamp, R.id.complete);
        // The test polls isFinishing after complete rather than checking it once.
        waitFor(stamp::isFinishing);

        Bitmap result = BitmapHolder.getOriginBitmap();
        // The target handle still sits at three quarters of the view, and that point is mapped to
        // a picture pixel because the result bitmap is in picture coordinates.
        int[] target = inPicture(shapes.getWidth() * 3 / 4f, shapes.getHeight() * 3 / 4f);
        assertFalse(dark(origin.getPixel(target[0], target[1])));
        assertTrue(dark(result.getPixel(target[0], target[1])));
    }

    @Test
    public void copyKeepsAStampThatUndoAndRedoTakeBackAndReturn() throws Exception {
        openStamp();
        float w = shapes.getWidth(), h = shapes.getHeight();
        drag(w / 4, h / 4, w / 2, h / 2);
        // Copy leaves a fixed stamp at three quarters while the live stamp keeps following drags.
        click(stamp, R.id.copy);
        // The live stamp's target moves up; the copied one stays at three quarters.
        drag(w * 3 / 4, h * 3 / 4, w * 3 / 4, h / 4);
        assertTrue(darkAt(w * 3 / 4, h * 3 / 4) && darkAt(w * 3 / 4, h / 4));
        // Undo removes the copied stamp at three quarters while the live one at a quarter stays.
        // Redo brings the copy back.
        click(stamp, R.id.undo);
        assertTrue(!darkAt(w * 3 / 4, h * 3 / 4) && darkAt(w * 3 / 4, h / 4));
        click(stamp, R.id.redo);
        assertTrue(darkAt(w * 3 / 4, h * 3 / 4) && darkAt(w * 3 / 4, h / 4));
    }

    @Test
    public void sliderAndShapeListSetTheClonedArea() throws Exception {
        openStamp();
        float w = shapes.getWidth(), h = shapes.getHeight();
        // The square's own dark pixels are counted first, so later counts minus this one measure
        // only the cloned area.
        int square = darkCount();
        drag(w / 4, h / 4, w / 2, h / 2);
        int small = darkCount() - square;
        View slider = stamp.findViewById(R.id.slider);
        // A down and an up at the slider's right end set it to its end. The cloned circle then
        // covers more than 1.5 times the area of the clone made at the starting size.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() - 1, 5);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() - 1, 5);
        int circle = darkCount() - square;
        assertTrue(circle > small * 1.5);

        RecyclerView list = stamp.findViewById(R.id.filter_listView);
        list.getChildAt(1).performClick();
        idle();
        // The square takes the circle's place, at the size the slider goes back to (60).
        assertTrue(darkCount() - square > small * 1.15);
    }

    @Test
    public void compareShowsTheOriginalWhileHeld() throws Exception {
        openStamp();
        float w = shapes.getWidth(), h = shapes.getHeight();
        drag(w / 4, h / 4, w / 2, h / 2);
        int cloned = darkCount();
        View compare = stamp.findViewById(R.id.compare);
        // While compare is held the view shows the original, so fewer pixels are dark. On release
        // the count returns exactly to its earlier value.
        touch(compare, MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue(darkCount() < cloned);
        touch(compare, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(cloned, darkCount());
    }

    private void openStamp() throws Exception {
        PicEditActivity editor = openEditor(origin);
        click(editor, R.id.btn_imi);
        stamp = follow(editor);
        shapes = stamp.findViewById(R.id.imitationView);
    }

    // View point -> picture pixel.
    private int[] inPicture(float x, float y) {
        // The rect gives where the picture sits inside the view. With left 50, width 200 and a
        // picture 300 wide, view x 150 maps to (150 - 50) * 300 / 200 = 150.
        Rect rect = ((TeldaTecGPUPicImageView) stamp.findViewById(R.id.gpuimage)).getGPUImage().getPictureRect();
        return new int[]{(int) ((x - rect.left) * origin.getWidth() / rect.width()),
                (int) ((y - rect.top) * origin.getHeight() / rect.height())};
    }

    // The dark pixels the picture view shows.
    private int darkCount() {
        // Counts every pixel of the view as shot() draws it, including any area outside the
        // picture.
        Bitmap shown = shot();
        int count = 0;
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                count += dark(shown.getPixel(x, y)) ? 1 : 0;
            }
        }
        return count;
    }

    private boolean darkAt(float x, float y) {
        return dark(shot().getPixel((int) x, (int) y));
    }

    private Bitmap shot() {
        View gpu = stamp.findViewById(R.id.gpuimage);
        // Draws the view itself into an ARGB_8888 bitmap, so the count sees what the view puts on
        // screen rather than the GPU view's filtered bitmap.
        Bitmap bitmap = Bitmap.createBitmap(gpu.getWidth(), gpu.getHeight(), Bitmap.Config.ARGB_8888);
        gpu.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean dark(int pixel) {
        // A pixel is dark when red and green are both within 20 of 68; for example red 60 and
        // green 75 counts. Blue is not checked.
        return Math.abs(Color.red(pixel) - 68) < 20 && Math.abs(Color.green(pixel) - 68) < 20;
    }

    private void drag(float x0, float y0, float x1, float y1) {
        // Sends a down at i = 0, then ten moves each a tenth of the way with the last one at the
        // end point, then an up there.
        for (int i = 0; i <= 10; i++) {
            touch(shapes, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(shapes, MotionEvent.ACTION_UP, x1, y1);
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the looper is idled after each event so the
        // view has reacted before the next one.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle();
    }
}
