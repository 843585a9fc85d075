package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the fork's gamma filter (1 = unchanged): keeps its gamma and level only.
 */
public class GPUImageGammaFilter extends GPUImageFilter {
    private float gamma;

    public GPUImageGammaFilter(float gamma) {
        this.gamma = gamma;
    }

    public void setGamma(float gamma) {
        this.gamma = gamma;
    }
}
