/*
 * Lays out the poster canvas centred in a relative layout, with one optional overlay view placed
 * next to a chosen layer. showOverlayAt positions the overlay from the layer's anchor and the
 * width cached at layout, so addOverlay must come first and a layout pass should have run.
 */
package com.teldatec.uups.moudles.aborder.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 海报视图类，主要用于展示和管理海报模型的显示以及覆盖层的显示
 * 此类继承自RelativeLayout，提供了展示模型视图和覆盖层的功能
 * 它负责在布局中放置模型视图和覆盖层，并管理它们的布局和位置
 */
public class PosterView extends RelativeLayout {
    public ModelView modelView;
    private final String tag = getClass().getSimpleName();
    private int pendingState = 0, parentWidth, parentHeight;
    private View overlayView;
    private LayoutParams modelParams, overlayParams;

    public PosterView(Context context) {
        super(context);
        initViews();
    }

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        modelView = new ModelView(getContext());
        // Wrap content lets ModelView's own measuring fit it to the poster's aspect ratio, and the
        // rule centres it.
        modelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        modelParams.addRule(CENTER_IN_PARENT);
        addView(modelView, modelParams);
    }

    /**
     * 添加覆盖层视图
     *
     * @param overlayView 覆盖层视图
     * @param width       覆盖层宽度
     * @param height      覆盖层高度
     */
    public void addOverlay(View overlayView, int width, int height) {
        this.overlayView = overlayView;
        overlayParams = new LayoutParams(width, height);
        addView(overlayView, overlayParams);
        // Added hidden; it appears only through showOverlayAt.
        overlayView.setVisibility(GONE);
    }

    /**
     * 隐藏覆盖层
     */
    public void hideOverlay() {
        if (overlayView != null) {
            overlayView.setVisibility(GONE);
        }
    }

    /**
     * 显示覆盖层在指定的锚点位置
     *
     * @param targetLayer 目标层
     */
    public void showOverlayAt(Layer targetLayer) {
        Layer.LayerAnchor anchor = targetLayer.computeAnchor(getHeight(), overlayParams.height);
        PointF offset = anchor.point;
        // Keeps the overlay inside the right edge; e.g. parent 1080, overlay 400, anchor x 900
        // becomes 680.
        if (offset.x + overlayParams.width >= parentWidth) {
            offset.x = parentWidth - overlayParams.width;
        }
        // Side 1 means there is no room below, so the overlay is lifted by its own height to sit
        // above the layer's top.
        if (anchor.side == 1) {
            offset.y -= overlayParams.height;
        }
        overlayParams.setMargins((int) offset.x, (int) offset.y, 0, 0);
        overlayView.setLayoutParams(overlayParams);
        if (overlayView != null) {
            overlayView.setVisibility(VISIBLE);
        }
    }

    public void setModel(PosterModel model) {
        if (modelView != null) {
            modelView.setModel(model);
            modelView.requestLayout();
        } else {
            pendingState = 0;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Cached for showOverlayAt's right-edge clamp; it stays 0 until the first layout.
        this.parentWidth = getWidth();
        this.parentHeight = getHeight();
    }

    public ModelView getModelView() {
        return modelView;
    }

    public Bitmap getResult() {
        // Clears layer selection and renders the canvas view into a new bitmap of its current
        // size.
        return modelView.getResult();
    }

}
