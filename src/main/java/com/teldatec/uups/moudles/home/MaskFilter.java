package com.teldatec.uups.moudles.home;

import com.teldatec.uups.R;

import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

import unnamed.GlUtils;
import unnamed.SwappableProgramFilter;

/**
 * Filter whose program source is read from the raw resource teldatec_mask.
 */
public class MaskFilter extends SwappableProgramFilter {

    public MaskFilter() {
        super(GlUtils.readEncodedRawResource(R.raw.teldatec_mask));
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    /**
     * The old program is queued for deletion before the new mask source is built.
     */
    public void replaceMask(String mask) {
        deleteProgram();
        buildProgram(mask);
    }

    @Override
    public void deleteProgram() {
        // queued so the program is deleted on the GL thread
        runOnDraw(() -> {
            OpenGlUtils.deleteTexture(maskTextureId);
            maskTextureId = -1;
        });
    }
}
