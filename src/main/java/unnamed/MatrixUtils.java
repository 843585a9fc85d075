package unnamed;

import android.graphics.Matrix;

/**
 * Matrix helpers.
 */
public class MatrixUtils {

    /**
     * The inverse of the matrix (identity when it cannot be inverted).
     */
    public static Matrix invert(Matrix matrix) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        return inverse;
    }
}
