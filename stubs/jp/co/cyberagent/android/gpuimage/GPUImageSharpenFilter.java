package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the fork's sharpen filter: keeps its level (0..100) only.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {

    @Override
    public LevelRange getLevelRange() {
        return LevelRange.RISE;
    }
}
