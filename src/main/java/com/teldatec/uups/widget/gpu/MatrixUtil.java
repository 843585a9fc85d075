/*
 * toGlRect maps a rectangle in view pixels into OpenGL normalized coordinates, where x and y run
 * from -1 to 1 and y points up; unmapRect removes a scale and offset read from entries 2, 4 and 5
 * of the given matrix, and returns null when there is no matrix.
 */
package com.teldatec.uups.widget.gpu;

public class MatrixUtil {
    public static float[] unmapRect(float[] matrix, float viewWidth, float viewHeight, float left, float top, float width, float height) {
        if (matrix == null)
            return null;

        float adjusty = (top - viewHeight / 2f) * (1 - matrix[5]);
        float adjustx = viewWidth / 2f * (matrix[4] + 1);
        float scaledWidth = matrix[2] * viewWidth;

        return new float[] {
                (left - adjustx) / scaledWidth,
                (top - adjusty) / (matrix[5] * viewHeight),
                width / scaledWidth,
                height / scaledWidth
        };
    }

    /**
     * Example: in a 200 by 400 view, x 50 and y 100 give -0.5 and 0.5; both sizes are divided by
     * the view width.
     */
    public static float[] toGlRect(float viewWidth, float viewHeight, float x, float y, float width, float height) {
        return new float[] {
                2 * x / viewWidth - 1,
                (viewHeight - y) * 2 / viewHeight - 1,
                width / viewWidth * 2,
                height / viewWidth * 2
        };
    }
}
