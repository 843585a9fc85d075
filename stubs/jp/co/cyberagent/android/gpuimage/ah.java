package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the fork's gamma filter (1 = unchanged): keeps its gamma and level only.
 */
public class ah extends GPUImageFilter {
    private float gamma;

    public ah(float gamma) {
        this.gamma = gamma;
    }

    public void a(float gamma) {
        this.gamma = gamma;
    }
}
