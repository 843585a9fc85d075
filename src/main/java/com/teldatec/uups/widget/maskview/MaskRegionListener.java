package com.teldatec.uups.widget.maskview;

/**
 * ShowDetailFrameLayout forwards each call to every child that implements this.
 */
public interface MaskRegionListener {
    /**
     * Receives a region given by its four edges.
     */
    void onRectChanged(float left, float top, float right, float bottom);
}
