/*
 * Builds the clone-stamp shape bitmaps and stores them in BitmapCache, returning only their keys.
 * getShapeSets walks NAMES, and shapePath turns each index into a path. draw renders that path
 * into a fresh 200-pixel square three times: a white outline, a coloured outline and a white fill.
 * Each call redraws and puts all nine bitmaps again under the same keys.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the clone-stamp shapes (circle, square, diamond) into BitmapCache and returns their keys.
 */
public class ShapeFactory {
    private static final int SIZE = 200;
    private static final int STROKE = 8;
    private static final String[] NAMES = {"circle", "square", "diamond"};

    public static List<ShapeBitmapSet> getShapeSets() {
        List<ShapeBitmapSet> sets = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            Path path = shapePath(i);
            String key = "shape_" + NAMES[i];
            ShapeBitmapSet set = new ShapeBitmapSet(key + "_normal", key + "_selected", key + "_mask");
            BitmapCache.getInstance().put(draw(path, Color.WHITE, Paint.Style.STROKE), set.unselectedKey);
            BitmapCache.getInstance().put(draw(path, Color.parseColor("#ffc300"), Paint.Style.STROKE), set.selectedKey);
            BitmapCache.getInstance().put(draw(path, Color.WHITE, Paint.Style.FILL), set.maskKey);
            sets.add(set);
        }
        return sets;
    }

    private static Path shapePath(int index) {
        // The path is inset by the stroke width. A stroke of 8 is centred on the path and reaches
        // 4 pixels either side, so the edges at 8 and 192 keep it well inside the 200-pixel
        // bitmap.
        float min = STROKE;
        float max = SIZE - STROKE;
        float mid = SIZE / 2f;
        Path path = new Path();
        if (index == 0) {
            path.addCircle(mid, mid, mid - STROKE, Path.Direction.CW);
        } else if (index == 1) {
            path.addRect(min, min, max, max, Path.Direction.CW);
        } else {
            path.moveTo(mid, min);
            path.lineTo(max, mid);
            path.lineTo(mid, max);
            path.lineTo(min, mid);
            path.close();
        }
        return path;
    }

    private static Bitmap draw(Path path, int color, Paint.Style style) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(STROKE);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }
}
