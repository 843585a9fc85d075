package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

/**
 * Filter group that also carries the shared zoom/pan matrix of the picture view, through a
 * GlMatrixHolder.
 */
public class FilterGroup2 extends GPUImageFilterGroup {
    private GlMatrixHolder glMatrixHolder;

    public void setGlMatrixHolder(GlMatrixHolder glMatrixHolder) {
        this.glMatrixHolder = glMatrixHolder;
    }
}
