package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the fork's blur filter: keeps its blur size only.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private final float blurSize;

    public GPUImageGaussianBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }
}
