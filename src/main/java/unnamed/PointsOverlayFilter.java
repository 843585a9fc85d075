package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Draws the face landmarks over the picture; keeps the points and the picture size they belong
 * to.
 */
public class PointsOverlayFilter extends GPUImageFilter {
    private float[] landmarks;
    private int imageWidth;
    private int imageHeight;

    public void setLandmarks(float[] landmarks, int imageWidth, int imageHeight) {
        this.landmarks = landmarks;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }
}
