package com.teldatec.uups.widget.maskview;

/**
 * ShowDetailFrameLayout forwards each call to every child that implements this.
 */
public interface MaskRegionListener {
    /**
     * Receives the picture's current pan and zoom.
     */
    void onScaleAndMove(float translateX, float translateY, float scaleX, float scaleY);
}
