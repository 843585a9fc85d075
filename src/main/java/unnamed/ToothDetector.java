/*
 * Builds a teeth mask for one face. The inner lip outline from FaceTracker is filled white into a
 * blank bitmap the size of the picture. Then, within the outline's bounding box, a pixel stays
 * white only if the fill covers it and the picture pixel is bright (HSV value above 0.4) and
 * weakly saturated (below 0.5).
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.teldatec.uups.api.model.commen.face.FaceInfo;

/**
 * Finds the teeth of a face: the light, weakly coloured pixels inside the inner lip outline.
 */
public class ToothDetector {
    private static final float MIN_BRIGHTNESS = 0.4f;
    private static final float MAX_SATURATION = 0.5f;

    /**
     * Returns a mask the size of src, white on the teeth and transparent elsewhere, or null when
     * the mouth shows no teeth.
     */
    public static Bitmap detectTeeth(Bitmap src, FaceInfo face) {
        Path mouth = new Path();
        FaceTracker.drawLipsPath(mouth, face.getPoints(), true);
        Bitmap mask = BitmapIo.createBitmap(src.getWidth(), src.getHeight());
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        new Canvas(mask).drawPath(mouth, paint);

        RectF bounds = new RectF();
        mouth.computeBounds(bounds, true);
        Rect area = new Rect();
        bounds.roundOut(area);
        // The outline's rounded-out bounds are clipped to the picture. A mouth lying wholly off
        // the picture returns null before any pixels are read.
        if (!area.intersect(0, 0, src.getWidth(), src.getHeight())) {
            BitmapIo.recycle(mask);
            return null;
        }
        int w = area.width(), h = area.height();
        int[] inside = new int[w * h];
        int[] pixels = new int[w * h];
        // Both arrays cover only the clipped box with stride w, so index i is the same pixel in
        // the mask and in the picture.
        mask.getPixels(inside, 0, w, area.left, area.top, w, h);
        src.getPixels(pixels, 0, w, area.left, area.top, w, h);
        float[] hsv = new float[3];
        boolean found = false;
        for (int i = 0; i < pixels.length; i++) {
            Color.colorToHSV(pixels[i], hsv);
            // A pure white tooth pixel (S 0, V 1) is kept. A saturated red lip pixel (S near 1) is
            // dropped even though it lies inside the fill.
            boolean tooth = Color.alpha(inside[i]) > 127 && hsv[2] > MIN_BRIGHTNESS && hsv[1] < MAX_SATURATION;
            inside[i] = tooth ? Color.WHITE : Color.TRANSPARENT;
            found |= tooth;
        }
        // The mask is recycled before returning null, so no unused bitmap is kept.
        if (!found) {
            BitmapIo.recycle(mask);
            return null;
        }
        // Writing back only the box is enough, because the fill lies within the outline's bounds.
        mask.setPixels(inside, 0, w, area.left, area.top, w, h);
        return mask;
    }
}
