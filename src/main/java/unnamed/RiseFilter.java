package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Mesh-warp draw of the rise tool. The vertices are (x,y) pairs in the frame's GL space (-1..1, y
 * up) and the texture coordinates (u,v) pairs of the picture (0..1, v 0 at the top), both one
 * triangle strip of break lines with two vertices each: each band of the picture is drawn into its
 * band of the frame.
 */
public class RiseFilter extends GPUImageFilter {
    private float[] vertices;
    private float[] textureCoords;

    public void setVertices(float[] vertices) {
        this.vertices = vertices;
    }

    public void setTextureCoords(float[] textureCoords) {
        this.textureCoords = textureCoords;
    }

    @Override
    public void draw(Canvas canvas, Bitmap input, Rect rect, int frameWidth, int frameHeight) {
        if (vertices == null || textureCoords == null || vertices.length < 8 || textureCoords.length != vertices.length) {
            super.draw(canvas, input, rect, frameWidth, frameHeight);
            return;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int quad = 0; quad + 8 <= vertices.length; quad += 4) {
            RectF band = bounds(vertices, quad);
            RectF part = bounds(textureCoords, quad);
            Rect source = new Rect(Math.round(part.left * input.getWidth()), Math.round(part.top * input.getHeight()),
                    Math.round(part.right * input.getWidth()), Math.round(part.bottom * input.getHeight()));
            RectF target = new RectF((band.left + 1) / 2 * frameWidth, (1 - band.bottom) / 2 * frameHeight,
                    (band.right + 1) / 2 * frameWidth, (1 - band.top) / 2 * frameHeight);
            canvas.drawBitmap(input, source, target, paint);
        }
    }

    // The bounds of the four (x,y) pairs from index start (top is the smaller y).
    private static RectF bounds(float[] pairs, int start) {
        RectF bounds = new RectF(pairs[start], pairs[start + 1], pairs[start], pairs[start + 1]);
        for (int i = start + 2; i < start + 8; i += 2) {
            bounds.union(pairs[i], pairs[i + 1]);
        }
        return bounds;
    }
}
