/*
 * Editing actions of a mosaic canvas: stroke history, pen or eraser mode, source picture and brush
 * width.
 */
package com.teldatec.uups.moudles.mosaic.maskview;

import android.graphics.Bitmap;

interface MosaicOperations {
    void undo();
    void redo();
    void reset();
    void setModeEraser(boolean eraser);
    void setImageBitmap(Bitmap bitmap);
    void setMaskBitmap(Bitmap bitmap);
    void setBrushWidth(float width);
}
