package unnamed;

/**
 * Holds the 4x4 GL matrix of the current zoom and pan, shared by the scale view that sets it and
 * the FilterGroup2 that reads it.
 */
public class GlMatrixHolder {
    private float[] matrix;

    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
    }

    public float[] getMatrix() {
        return matrix;
    }
}
