/*
 * Holds the points, source size, orientation and stop flag that DrawPointThread reads directly
 * from its render loop; the setters only store values and request no redraw.
 */
package com.teldatec.uups.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class DrawPointView extends SurfaceView {
    private Thread drawThread;
    /**
     * Package-private so the render thread can read it; setting it true ends that thread's loop.
     */
    boolean stopped;
    int sourceWidth;
    int sourceHeight;
    float[][] shape = new float[5][];
    boolean horizontal = true;

    public DrawPointView(Context context) {
        super(context);
        init();
    }

    public DrawPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setIsHoritation(boolean horizontal) {
        this.horizontal = horizontal;
    }

    private void init() {
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    private void release() {
    }


    public void setShape(float[][] shape) {
        this.shape = shape;
    }

    /**
     * Height comes first in this signature, the reverse of DebugDrawView.setSourceSize.
     */
    public void setSourceSize(int h, int w) {
        this.sourceHeight = h;
        this.sourceWidth = w;
    }
}
