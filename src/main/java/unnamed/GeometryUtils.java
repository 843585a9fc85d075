package unnamed;

import android.graphics.PointF;

/**
 * Point math on landmark arrays, where point k sits at [2k] and [2k + 1].
 */
public class GeometryUtils {

    public static PointF getPoint(float[] points, int index) {
        return new PointF(points[index * 2], points[index * 2 + 1]);
    }

    public static PointF midPoint(float[] points, int i, int j) {
        return new PointF((points[i * 2] + points[j * 2]) / 2f, (points[i * 2 + 1] + points[j * 2 + 1]) / 2f);
    }

    public static float distanceBetween(PointF p1, PointF p2) {
        return (float) Math.hypot(p1.x - p2.x, p1.y - p2.y);
    }

    /**
     * Mirror image of p across the line a x + b y + c = 0.
     */
    public static PointF reflectPoint(PointF p, float a, float b, float c) {
        float d = (a * p.x + b * p.y + c) / (a * a + b * b);
        return new PointF(p.x - 2 * a * d, p.y - 2 * b * d);
    }

    /**
     * Foot of the perpendicular from p to the line a x + b y + c = 0.
     */
    public static PointF projectOntoLine(PointF p, float a, float b, float c) {
        float d = (a * p.x + b * p.y + c) / (a * a + b * b);
        return new PointF(p.x - a * d, p.y - b * d);
    }

    /**
     * Cosine of the angle at (x0, y0) between the rays to (x1, y1) and (x2, y2).
     */
    public static float cosineBetween(float x0, float y0, float x1, float y1, float x2, float y2) {
        float ax = x1 - x0, ay = y1 - y0;
        float bx = x2 - x0, by = y2 - y0;
        return (float) ((ax * bx + ay * by) / (Math.hypot(ax, ay) * Math.hypot(bx, by)));
    }
}
