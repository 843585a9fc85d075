/*
 * Two-pass GPU filter: a radial blur runs first, then a mask blend whose mask is softened by a
 * Gaussian blur of radius 5. setBlurSize adjusts the first pass, and setImagePath sets the mask
 * source for the second.
 */
package unnamed;

public class BlurGroupFilter extends TwoPassFilterGroup {
    private MaskBlendFilter maskFilter;
    private RadialBlurFilter blurFilter;

    public BlurGroupFilter() {
        blurFilter = new RadialBlurFilter();
        maskFilter = new MaskBlendFilter();
        replaceFirstFilter(blurFilter);
        maskFilter.setMaskFilter(new jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter(5.0f));
        replaceSecondFilter(maskFilter);
    }

    public void setBlurSize(float blurSize) {
        if (blurFilter != null) {
            blurFilter.setBlurSize(blurSize);
        }
    }

    public void setImagePath(String maskPath) {
        maskFilter.setMaskUrl(maskPath);
    }
}
