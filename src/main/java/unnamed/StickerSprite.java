package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A square sprite that can be dragged over a view. Its position is its centre in view pixels, and
 * its side is the base size times the level.
 */
public abstract class StickerSprite {
    protected float x;
    protected float y;
    protected float baseSize;
    protected float level = 1f;
    protected boolean selected;

    protected StickerSprite(float baseSize) {
        this.baseSize = baseSize;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getCenterX() {
        return x;
    }

    public float getCenterY() {
        return y;
    }

    public void translate(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    protected float getSize() {
        return baseSize * level;
    }

    public boolean contains(float px, float py) {
        float half = getSize() / 2f;
        return Math.abs(px - x) <= half && Math.abs(py - y) <= half;
    }

    /**
     * The centre taken back through the given view matrix, e.g. into mask pixels. Returns a new
     * array {x, y}.
     */
    public float[] mapCenter(Matrix matrix) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    public abstract void draw(Canvas canvas);

    /**
     * Draws the sprite's mask at its centre mapped through the matrix, with its side divided by
     * sx and sy (the matrix scale).
     */
    public abstract void drawMask(Canvas canvas, Paint paint, Matrix matrix, float sx, float sy);
}
