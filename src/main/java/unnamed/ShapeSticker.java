package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Clone-stamp shape: draws its outline from BitmapCache (the selected one while dragged) and its
 * filled mask into the stamp mask. At level 1 its side is a third of the view's shorter side.
 */
public class ShapeSticker extends StickerSprite {
    private final String normalKey;
    private final String selectedKey;
    private final String maskKey;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public ShapeSticker(int viewWidth, int viewHeight, String normalKey, String selectedKey, String maskKey) {
        super(Math.min(viewWidth, viewHeight) / 3f);
        this.normalKey = normalKey;
        this.selectedKey = selectedKey;
        this.maskKey = maskKey;
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = BitmapCache.getInstance().get(selected ? selectedKey : normalKey);
        if (bitmap != null) {
            float half = getSize() / 2f;
            canvas.drawBitmap(bitmap, null, new RectF(x - half, y - half, x + half, y + half), paint);
        }
    }

    @Override
    public void drawMask(Canvas canvas, Paint maskPaint, Matrix matrix, float sx, float sy) {
        Bitmap mask = BitmapCache.getInstance().get(maskKey);
        if (mask != null) {
            float[] center = mapCenter(matrix);
            float halfW = getSize() / sx / 2f;
            float halfH = getSize() / sy / 2f;
            canvas.drawBitmap(mask, null,
                    new RectF(center[0] - halfW, center[1] - halfH, center[0] + halfW, center[1] + halfH), maskPaint);
        }
    }
}
