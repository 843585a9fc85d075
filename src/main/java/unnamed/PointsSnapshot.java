package unnamed;

/**
 * Undo entry of the face-reshape drag offsets: a copy of the offset array at one moment.
 */
public class PointsSnapshot extends HistoryEntry {
    private final float[] offsets;

    public PointsSnapshot(int length) {
        offsets = new float[length];
    }

    public void captureOffsets(float[] src) {
        System.arraycopy(src, 0, offsets, 0, offsets.length);
    }

    public void restoreOffsets(float[] dst) {
        System.arraycopy(offsets, 0, dst, 0, offsets.length);
    }
}
