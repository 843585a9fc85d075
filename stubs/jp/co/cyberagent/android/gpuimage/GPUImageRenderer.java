package jp.co.cyberagent.android.gpuimage;

import android.graphics.Rect;

/**
 * Stand-in for the renderer of the GPUImage fork: only its two listener types are used.
 */
public class GPUImageRenderer {

    /** Hears the rect, in view pixels, where the picture is drawn. */
    public interface OnImageRectListener {
        void onImageRect(Rect rect);
    }

    /** Hears that the surface is ready to draw (texture is 0 here: there is no GL). */
    public interface OnSurfaceReadyListener {
        void onSurfaceReady(int texture);
    }
}
