package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Plain mutable data with no checks. A negative radius is stored as given.
 */
public class Circle {
    public float centerX;
    public float centerY;
    public float radius;

    /**
     * Draw this circle with white color
     */
    public void draw(Canvas canvas) {
        // A new Paint is built on every draw.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }


    /**
     * Test whether this circle intersects with the given circle
     * @param centerX center x of the given circle
     * @param centerY center y of the given circle
     * @param radius radius of the given circle
     * @return true if they intersect, false otherwise
     */
    public boolean intersects(float centerX, float centerY, float radius) {
        float distance = (float) Math.sqrt(Math.pow((centerX - this.centerX), 2)
                + Math.pow((centerY - this.centerY), 2));
        // True only when the outlines cross: |r1 - r2| < d < r1 + r2. With radii 3 and 5, d must
        // lie between 2 and 8. Touching or nested circles give false.
        boolean notNested = Float.compare(distance, Math.max(this.radius, radius) - Math.min(this.radius, radius)) > 0;
        boolean notApart = Float.compare(distance, this.radius+radius) < 0;
        return notNested && notApart;
    }


    /**
     * Test whether this circle lies within the given circle
     * @param centerX center x of the given circle
     * @param centerY center y of the given circle
     * @param radius radius of the given circle
     * @return true if it lies within, false otherwise
     */
    public boolean containsCircle(float centerX, float centerY, float radius) {
        float distance = (float) Math.sqrt(Math.pow((centerX - this.centerX), 2)
                + Math.pow((centerY - this.centerY), 2));
        boolean notLarger = Float.compare(this.radius, radius) <= 0;
        // This circle's radius must not exceed the given radius, and d must be at most R - r. A
        // radius-2 circle inside a radius-5 circle may have its center up to 3 away. Equal circles
        // on the same center count as contained.
        boolean fitsInside = Float.compare(distance, radius - this.radius) <= 0;
        return notLarger && fitsInside;
    }


    /**
     * Test whether this circle overlaps the given circle
     * @param centerX center x of the given circle
     * @param centerY center y of the given circle
     * @param radius radius of the given circle
     * @return true if it overlaps, false otherwise
     */
    public boolean overlapsCircle(float centerX, float centerY, float radius) {
        float distance = (float) Math.sqrt(Math.pow((centerX - this.centerX), 2)
                + Math.pow((centerY - this.centerY), 2));
        // Any shared interior counts, including nesting. Circles that just touch (d equal to the
        // sum of radii) give false.
        return Float.compare(distance, this.radius+radius) < 0;
    }


}
