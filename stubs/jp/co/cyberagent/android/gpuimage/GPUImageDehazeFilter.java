package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the fork's dehaze filter: keeps its strength and level (0..100) only.
 */
public class GPUImageDehazeFilter extends GPUImageFilter {
    private float strength;

    public void setStrength(float strength) {
        this.strength = strength;
    }

    @Override
    public LevelRange getLevelRange() {
        return LevelRange.RISE;
    }
}
