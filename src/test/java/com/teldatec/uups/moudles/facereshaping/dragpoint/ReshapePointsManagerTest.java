/*
 * Drives ReshapePointsManager directly with FACE_POINTS on a 400 by 400 picture, passing touch
 * positions as fractions of that size and reading the points back through its callback. It checks
 * which touches catch a point, that a drag moves the caught point, how undo, redo and reset walk
 * the history, and what brow strength adds. With null points, the calls must throw nothing and
 * leave no edits.
 */
package com.teldatec.uups.moudles.facereshaping.dragpoint;

import com.teldatec.uups.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The eyebrow points behind the reshape screen's manual item: only brow points are caught, a drag
 * moves the caught point, and undo, redo and the undoable reset walk the drags.
 */
public class ReshapePointsManagerTest extends AppTestCase {

    @Test
    public void dragMovesBrowPointAndUndoRedoResetWalkIt() {
        openEditor(facePicture()); // the history refreshes its buttons on the screen on top
        ReshapePointsManager manager = new ReshapePointsManager();
        float[][] shown = new float[1][];
        manager.setCallback(new ReshapePointsManager.PointsCallback() {
            public void onPointsChanged(float[] points) {
                // The points are cloned so the test compares a snapshot taken at the callback.
                shown[0] = points.clone();
            }

            public void onPointHit() {
            }

            public void onDragEnd() {
            }
        });
        manager.setPoints(FACE_POINTS.clone(), 400, 400);
        // (140, 170) is refused as no brow point, while (136, 128) catches one.
        assertFalse(manager.onTouchDown(140 / 400f, 170 / 400f));
        assertTrue(manager.onTouchDown(136 / 400f, 128 / 400f));
        manager.onTouchMove(136 / 400f, 118 / 400f);
        manager.onTouchUp(136 / 400f, 108 / 400f);
        // The touch went from 128 down to 108, a move of -20, so the caught y at index 71 goes
        // from 130 to 110; index 69 keeps its FACE_POINTS value.
        assertEquals(110f, shown[0][71], 0.01f);
        assertEquals(FACE_POINTS[69], shown[0][69], 0.01f);
        assertTrue(manager.hasHistory());

        manager.undo();
        assertEquals(130f, shown[0][71], 0.01f);
        assertFalse(manager.hasHistory());
        manager.redo();
        assertEquals(110f, shown[0][71], 0.01f);
        // clearOffsets restores 130 and leaves hasHistory false, yet the next undo brings back
        // 110, so the reset is recorded as a step.
        manager.clearOffsets();
        assertEquals(130f, shown[0][71], 0.01f);
        assertFalse(manager.hasHistory());
        manager.undo();
        assertEquals(110f, shown[0][71], 0.01f);

        manager.setBrowStrength(1f);
        // Strength 1 adds 0.4 times the difference between entries 71 and 133 of FACE_POINTS on
        // top of the dragged 110.
        assertEquals(110f + 0.4f * (FACE_POINTS[71] - FACE_POINTS[133]), shown[0][71], 0.01f);
        assertTrue(manager.hasEdits());
    }

    @Test
    public void noPointsLeaveNothingToResetOrUndo() {
        openEditor(facePicture());
        ReshapePointsManager manager = new ReshapePointsManager();
        // A null point array must not make reset, undo or redo throw.
        manager.setPoints(null, 400, 400);
        manager.clearOffsets();
        manager.undo();
        manager.redo();
        assertFalse(manager.hasEdits());
    }
}
