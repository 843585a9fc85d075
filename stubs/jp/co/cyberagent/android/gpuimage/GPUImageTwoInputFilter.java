package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the fork's two-input filter: keeps its fragment shader text; f is the blend mode
 * its subclasses set.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {
    protected int f;

    public GPUImageTwoInputFilter(String fragmentShader) {
        super(null, fragmentShader);
    }
}
