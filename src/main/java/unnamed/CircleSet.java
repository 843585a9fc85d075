package unnamed;

import android.graphics.Canvas;

import com.teldatec.uups.core.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the smallest and largest radius as circles are added. minRadius starts at 9999, so only
 * radii below that lower it.
 */
public class CircleSet {
    List<Circle> circles = new ArrayList<>();
    float minRadius = 9999;
    float maxRadius = 0;

    public static CircleSet fromFloatArray(float[] data) {
        CircleSet cicleSet = new CircleSet();
        if (data != null) {
            // Reads (x, y, r) triples, and a trailing one or two floats are ignored. For example,
            // length 7 gives 2 circles. Radii are multiplied by the acne detection scale.
            for (int i = 0; i < data.length - data.length % 3; i += 3) {
                Circle circle = new Circle();
                circle.centerX = data[i];
                circle.centerY = data[i + 1];
                circle.radius = data[i + 2] * AppSettings.getAcneDetectScale();
                cicleSet.addCircle(circle);
            }
        }

        return cicleSet;
    }


    /**
     * Add new circle to the circle set
     */
    public void addCircle(Circle circle) {
        circles.add(circle);
        minRadius = Math.min(minRadius, circle.radius);
        maxRadius = Math.max(maxRadius, circle.radius);
    }


    /**
     * Draw the circles in this set whose radius is within the given fraction of the radius range
     */
    public void drawCircles(Canvas canvas, float perclimit) {
        if (Float.compare(perclimit, 0) > 0) {
            // Example: min 2, max 10 and perclimit 0.5 give a limit of 6, so only radii of 6 or
            // less are drawn. perclimit of 0 or less draws nothing.
            float limit = minRadius + (maxRadius - minRadius) * perclimit;
            for (Circle circle : circles) {
                if (Float.compare(circle.radius, limit) <= 0) {
                    circle.draw(canvas);
                }
            }
        }
    }


    /**
     * Returns the first circle that overlaps the given circle and has a smaller radius,
     * or null if there is none.
     */
    public Circle findCircle(float centerX, float centerY, float radius) {
        Circle subCircle = null;
        for (Circle circle : circles) {
            // Returns the first match in insertion order. The radius must be strictly smaller, so
            // an equal radius does not match.
            if (circle.overlapsCircle(centerX, centerY, radius) && circle.radius < radius) {
                subCircle = circle;
                break;
            }
        }

        return subCircle;
    }

}
