/*
 * Two-pass GPU filter: an ImageTextureFilter first draws a cached image, then a mask blend softens
 * its mask with a Gaussian blur sized by the app's matting level. The setters pass the image, the
 * mask path and the texture coordinates to the matching pass.
 */
package unnamed;

import com.teldatec.uups.core.AppSettings;

public class TextureMaskGroupFilter extends TwoPassFilterGroup {
    private ImageTextureFilter textureFilter;
    private MaskBlendFilter maskFilter;

    public TextureMaskGroupFilter() {
        textureFilter = new ImageTextureFilter();
        maskFilter = new MaskBlendFilter();
        maskFilter.setMaskFilter(new jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter(AppSettings.getMattingLevel()));
        replaceFirstFilter(textureFilter);
        replaceSecondFilter(maskFilter);
    }

    public void setImagePath(String imagePath) {
        setImage(imagePath, false);
    }

    public void setImage(String imagePath, boolean useMip) {
        textureFilter.loadImage(imagePath, useMip);
    }

    public void setFilterImagePath(String imagePath) {
        maskFilter.setMaskUrl(imagePath);
    }

    public void setTextureCoords(float[] textureCoords) {
        textureFilter.setTextureCoords(textureCoords);
    }

}
