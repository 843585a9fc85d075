/*
 * Keeps the face landmarks that can be dragged and shaped: basePoints from the detector,
 * per-coordinate drag offsets, and displayPoints rebuilt from both. Touch callbacks pick an
 * eyebrow point within 10 pixels, add the finger's movement to that point's offsets, and on
 * release push a snapshot of all offsets onto an undo stack. A touch, a brow or contour strength
 * change, an undo, a redo or a clear reruns refreshPoints, which recomputes displayPoints and
 * reports them through PointsCallback. setPoints must supply the landmarks before any touch
 * arrives.
 */
package com.teldatec.uups.moudles.facereshaping.dragpoint;

import android.graphics.PointF;
import android.view.View;

import java.util.Arrays;

import unnamed.GeometryUtils;
import unnamed.PointsSnapshot;
import unnamed.UndoRedoStack;

/**
 * 脸型调整点管理
 */

public class ReshapePointsManager implements PointsManager {
    public static final double HIT_SLOP = 5;
    /**
     * Landmark indices, not array offsets: each is doubled to find its x in the flat array, with y
     * next to it.
     */
    public static final int[] EDITABLE_POINTS = new int[] {
            33, 34, 35, 36, 37, 66, 65, 64, // left eyebrow
            38, 39, 40, 41, 42, 71, 70, 69, // right eyebrow
    };

    protected int selectedPoint;
    /**
     * Array offset of the grabbed point's x, set by onTouchDown and used by every later move.
     */
    protected int selectedIndex;
    /**
     * Last touch in image pixels, so each move adds only the distance since the previous event.
     */
    protected float lastTouchX;
    protected float lastTouchY;
    // boolean whether the click point is the edit point
    boolean isHit;
    // Original point info, shift and offset
    float[] basePoints;
    /**
     * displayPoints is rewritten in place by refreshPoints and is the same array handed to
     * callbacks; offsets has one entry per coordinate and is what undo snapshots hold.
     */
    float[] displayPoints;
    float[] offsets;
    private int imageWidth, imageHeight;

    // Current brow strength
    private float browStrength = 0;
    private float contourStrength = 0f;
    private int actionCount = 0;
    private UndoRedoStack<PointsSnapshot> history = new UndoRedoStack<>();

    private PointsCallback callback;

    private PointListener listener;

    /**
     * basePoints keeps a reference to the given array; displayPoints and offsets are fresh arrays
     * of the same length, so earlier drags are dropped. The history is then cleared and the
     * zero-offset state pushed as its first entry; with null points nothing is pushed.
     */
    public void setPoints(float[] points, int w, int h) {
        basePoints = points;
        imageWidth = w;
        imageHeight = h;

        if (basePoints != null) {
            displayPoints = Arrays.copyOf(basePoints, basePoints.length);
            offsets = new float[basePoints.length];

            refreshPoints();
        }

        history.clear();
        saveInitialState();
    }

    // x and y are from 0~1
    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public boolean onTouchDown(float x, float y) {
        // Converts to image pixels so the hit radius is in pixels, e.g. (0.5, 0.25) on a 1000x800
        // image is (500, 200).
        x *= imageWidth;
        y *= imageHeight;

        // Check if the click position is the point
        lastTouchX = x;
        lastTouchY = y;
        isHit = false;
        if (displayPoints != null) {

            if (EDITABLE_POINTS != null) {
                // Points are checked in EDITABLE_POINTS order and the first within 10 pixels wins;
                // a distance of exactly 10 counts as a hit.
                for (int i = 0; i < EDITABLE_POINTS.length; i++) {
                    selectedIndex = EDITABLE_POINTS[i] * 2;
                    float px = displayPoints[selectedIndex];
                    float py = displayPoints[selectedIndex + 1];

                    double dist = Math.sqrt(Math.pow(px - x, 2) + Math.pow(py - y, 2));
                    if (Double.compare(10.0, dist) >= 0) {
                        // I click this point
                        isHit = true;
                        break;
                    }
                }
            } else {
                for (selectedIndex = 0; selectedIndex < displayPoints.length; selectedIndex += 2) {
                    float px = displayPoints[selectedIndex];
                    float py = displayPoints[selectedIndex + 1];

                    double dist = Math.sqrt(Math.pow(px - x, 2) + Math.pow(py - y, 2));
                    if (Double.compare(10.0, dist) >= 0) {
                        // I click this point
                        isHit = true;
                        break;
                    }
                }
            }
        }

        // A hit redraws and notifies; offsets don't change until the finger moves.
        if (isHit) {
            refreshPoints();

            if (callback != null) {
                callback.onPointHit();
            }
        }

        return isHit;
    }

    @Override
    public boolean onTouchMove(float x, float y) {
        moveSelectedPoint(x, y);

        refreshPoints();

        return true;
    }

    @Override
    public boolean onTouchUp(float x, float y) {
        // The release position is applied as a last move before the snapshot so the stored offsets
        // include it. callback is used here with no null check, so setCallback must have run
        // before the first drag ends.
        actionCount++;

        moveSelectedPoint(x, y);

        // 保存到历史记录
        history.push(createUndoSnapshot());

        isHit = false;

        refreshPoints();

        callback.onDragEnd();

        return true;
    }

    /**
     * Example: on a 1000x1000 image with the last touch at (500, 400), a move to (0.51, 0.40) adds
     * (10, 0) to the selected point's offsets and makes (510, 400) the new last touch.
     */
    public void moveSelectedPoint(float x, float y) {
        x *= imageWidth;
        y *= imageHeight;

        // Calculate the offset
        float offsetX = x - lastTouchX;
        float offsetY = y - lastTouchY;

        // Add the offset
        offsets[selectedIndex] += offsetX;
        offsets[selectedIndex + 1] += offsetY;

        // Save the current coordinates
        lastTouchX = x;
        lastTouchY = y;
    }

    public float getBrowStrength() {
        return browStrength;
    }

    public void setBrowStrength(float strength) {
        browStrength = strength;

        refreshPoints();
    }

    public void setContourStrength(float strength) {
        contourStrength = strength;

        refreshPoints();
    }

    /**
     * Rebuilt from basePoints each time, so strengths are never applied twice: base first, then
     * the brow and contour shifts (both computed from basePoints), then drag offsets last.
     */
    private void refreshPoints() {
        if (basePoints != null) {
            // copy original point info
            System.arraycopy(basePoints, 0, displayPoints, 0, basePoints.length);

            applyBrowStrength();

            applyContourStrength();

            // add offset
            for (int i = 0; i < basePoints.length; i++) {
                displayPoints[i] += offsets[i];
            }

            if (callback != null) {
                callback.onPointsChanged(displayPoints);
            }
        }
    }

    /**
     * Pushes each listed left point away from its paired right point by 0.4 x strength of their
     * base difference, and the right one the other way, so each pair's gap grows by a factor of 1
     * + 0.8 x strength. Example: x 100 and 90 at strength 0.5 gives a difference of 10, left 102,
     * right 88, gap 14. A negative strength pulls pairs together.
     */
    private void applyBrowStrength() {
        // calculate points
        if (Float.compare(browStrength, 0) != 0) {
            int[] leftIndex = new int[] {34, 35, 36, 39, 40, 41};
            int[] rightIndex = new int[] {64, 65, 66, 69, 70, 71};

            for (int i = 0; i < leftIndex.length; i++) {
                int leftP = leftIndex[i];
                int rightP = rightIndex[i];

                float offsetX = basePoints[leftP * 2] - basePoints[rightP * 2];
                float offsetY = basePoints[leftP * 2 + 1] - basePoints[rightP * 2 + 1];

                displayPoints[leftP * 2] += browStrength * offsetX * 0.4f;
                displayPoints[leftP * 2 + 1] += browStrength * offsetY * 0.4f;

                displayPoints[rightP * 2] -= offsetX * browStrength * 0.4f;
                displayPoints[rightP * 2 + 1] -= offsetY * browStrength * 0.4f;
            }
        }
    }

    private void applyContourStrength() {
        if (Float.compare(contourStrength, 0f) != 0) {
            // new shaping
            // Re-arrange points
            int[] l = {
                    67, 68, 104, 105, 106, // eyebrow point
                    33, 34, 35, 36, 37, // eyebrow point
                    66, 65, 64, // eyebrow point
                    52, 53, 72, 54, 55, 56, 73, 57, 74,
                    // Eye points
                    78, 80, 82, 47, 48,
                    // Eye points
                    86, 85, 84, 95,
                    94, 97, 96, 103, 0, 1, 2, 3, 4, 5, 6,
                    7, 8, 9, 10, 11, 12, 13, 14, 15
            };
            int[] r = {
                    112, 111, 110, 109, 108, // eyebrow point
                    42, 41, 40, 39, 38, // eyebrow point
                    69, 70, 71, // eyebrow point
                    61, 60, 75, 59, 58, 63, 76, 62, 77,
                    79, 81, 83, 51, 50,
                    88, 89, 90, 91, 92, 99, 100, 101, 32, 31, 30, 29, 28, 27, 26, 25,
                    24, 23, 22, 21, 20, 19, 18, 17
            };
            int[] c = {
                    107, 43, 44, 45, 46, 49, 87, 98, 102, 93, 16
            };

            // Right and left detection
            PointF P43 = GeometryUtils.getPoint(basePoints, 43);
            final PointF P0 = GeometryUtils.getPoint(basePoints, 0);
            final PointF P32 = GeometryUtils.getPoint(basePoints, 32);

            // The side whose point 0 or 32 lies farther from point 43 becomes the moved side (a
            // tie moves point 0's side); the nearer side is the reference that the other is
            // mirrored onto.
            if (Float.compare(GeometryUtils.distanceBetween(P0, P43),
                    GeometryUtils.distanceBetween(P32, P43)) >= 0) {
                int[] t = l;
                l = r;
                r = t;
            }

            // Get line for symmetry
            PointF chin = GeometryUtils.getPoint(basePoints, 49);
            // Coefficients of the line a*x + b*y + c1 = 0 through point 43 and point 49;
            // substituting either point gives 0.
            final float a = chin.y - P43.y;
            final float b = P43.x - chin.x;
            final float c1 = chin.x * P43.y - P43.x * chin.y;

            // Calculate the interpolation points
            for (int i = 0; i < l.length; i++) {
                int left = l[i];
                int right = r[i];

                PointF pl = GeometryUtils.getPoint(basePoints, left);
                PointF pr = GeometryUtils.getPoint(basePoints, right);

                /*
                 * Move right point to left one in symmetry position,
                 * and calculate the distance (dx, dy).
                 * Then, add (strength * dx, strength * dy) to right point offset.
                 * If strength is 100%, the system will move right point to symmetrical position.
                 */
                PointF t = GeometryUtils.reflectPoint(pl, a, b, c1);
                float dx = t.x - pr.x;
                float dy = t.y - pr.y;

                // Strength 1 puts the point at the mirrored target, 0.5 halfway there.
                displayPoints[right * 2] += contourStrength * dx;
                displayPoints[right * 2 + 1] += contourStrength * dy;
            }

            // Calculate the points on the center
            for (int i = 0; i < c.length; i++) {
                int center = c[i];

                PointF pc = GeometryUtils.getPoint(basePoints, center);

                PointF t = GeometryUtils.projectOntoLine(pc, a, b, c1);

                float dx = t.x - pc.x;
                float dy = t.y - pc.y;


                displayPoints[center * 2] += contourStrength * dx;
                displayPoints[center * 2 + 1] += contourStrength * dy;
            }
        }
    }

    /**
     * Captures offsets only; brow and contour strengths are not part of the history.
     */
    private PointsSnapshot createUndoSnapshot() {
        PointsSnapshot snapshot = new PointsSnapshot(basePoints.length);
        snapshot.captureOffsets(offsets);

        return snapshot;
    }

    /**
     * Records the cleared offsets as an undoable step, then zeroes brow strength, which undo
     * cannot bring back.
     */
    public void reset() {
        clearOffsets();

        resetBrowStrength();
    }

    /**
     * Counts as an action even when nothing changes. The reset is pushed as a snapshot flagged
     * locked, so it can be undone.
     */
    public void clearOffsets() {
        actionCount++;

        if (offsets != null) {
            Arrays.fill(offsets, 0);
        }
        pushState(true);
        refreshPoints();
    }

    /**
     * Counts as an action even when there is nothing to undo; restored offsets are written into
     * the existing array and then redrawn.
     */
    public void undo() {
        actionCount++;

        PointsSnapshot snapshot = history.undo();
        if (snapshot != null) {
            snapshot.restoreOffsets(offsets);
            refreshPoints();
        }
    }

    public void redo() {
        actionCount++;

        PointsSnapshot snapshot = history.redo();
        if (snapshot != null) {
            snapshot.restoreOffsets(offsets);
            refreshPoints();
        }
    }

    private void saveInitialState() {
        pushState(false);
    }

    private void pushState(boolean reset) {
        // Without points there are no offsets to keep.
        if (basePoints == null) {
            return;
        }
        PointsSnapshot snapshot = createUndoSnapshot();
        snapshot.locked = reset;
        history.push(snapshot);
    }

    public void setUndoButtons(View leftBtn, View rightBtn, View resetBtn) {
        history.bindViews(leftBtn, rightBtn, resetBtn);
    }

    public void resetBrowStrength() {
        setBrowStrength(0f);
    }

    public void setCallback(PointsCallback callback) {
        this.callback = callback;
    }

    public void setListener(PointListener listener) {
        this.listener = listener;
    }

    /**
     * True when brow strength is non-zero or the history has a step to apply; contour strength is
     * not checked.
     */
    public boolean hasEdits() {
        return Float.compare(getBrowStrength(), 0) != 0 || hasHistory();
    }

    public boolean hasHistory() {
        return history.canApply();
    }

    /**
     * True between a touch down that hit a point and its touch up.
     */
    public boolean isPointHit() {
        return isHit;
    }

    /**
     * Incremented by touch-up, clearOffsets (also via reset), undo and redo; strength changes
     * don't count.
     */
    public int getActionCount() {
        return actionCount;
    }

    public interface PointsCallback {
        void onPointsChanged(float[] points);

        void onPointHit();

        void onDragEnd();
    }

    public interface PointListener {
        void onPointChanged(float x, float y);
    }

}
