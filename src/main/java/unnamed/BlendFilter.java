/*
 * A two-input GPU filter whose fragment shader comes from GlUtils.readEncodedRawResource, with a
 * setter that stores the chosen blend mode.
 */
package unnamed;

import com.teldatec.uups.R;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

public class BlendFilter extends GPUImageTwoInputFilter {
   public BlendFilter() {
      super(GlUtils.readEncodedRawResource(R.raw.default_blend_fragment));
   }

   public void setBlendMode(int blendMode) {
      this.f = blendMode;
   }
}
