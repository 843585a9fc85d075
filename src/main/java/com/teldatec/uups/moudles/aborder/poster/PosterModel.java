/*
 * Holds the poster image and its layers, draws them into a ModelView, and coordinates touch
 * gestures across the layers. Each layer gets one shared callback, whose pan and scale handlers
 * move the displayRect of all layers together, not just the touched one. Until a touch happens,
 * each frame places layers from their regions; afterwards it draws the moved rectangles. Releasing
 * a drag over another layer swaps the two layers' images. resize must run before draw, since it
 * sets the displayBitmap that draw scales against.
 */
package com.teldatec.uups.moudles.aborder.poster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.teldatec.uups.core.AppSettings;

import java.util.List;

/**
 * 海报素材数据模型
 * <p>
 * 此类代表海报素材的数据模型，包含海报图像和相关的图层信息，并管理图层的选择与移动。
 */
public class PosterModel {
    @SuppressWarnings("unused")
    private final static String tag = "Model";
    public Bitmap sourceBitmap;
    private Bitmap displayBitmap;
    private int width;
    private int height;
    private int defaultWidth = 720;
    private int targetWidth;
    private float scaleRatio;
    private ModelView view;
    private Paint borderPaint;
    private static final int highlightColor = Color.parseColor("#FF3E96");//边框画笔颜色
    private Layer selectedLayer;
    private Layer targetLayer;
    /**
     * Set on touch-down or pinch start; while true, draw uses each layer's displayRect instead of
     * recomputing it from the region.
     */
    public boolean touching = false;
    /**
     * Set on each non-pinch move inside a layer and cleared when layers receive UP; together with
     * scaling it turns on ghost drawing.
     */
    public boolean dragging = false;
    public boolean scaling = false;
    private List<Layer> layers;
    /**
     * Shared by all layers; its handlers update the model's selection and target and invalidate
     * the view, so setView must come before gestures.
     */
    LayerCallback layerCallback = new LayerCallback() {
        @Override
        public void onTouchDown() {
            touching = true;
        }

        @Override
        public void onLayerSelected(Layer selectedLayer) {
            PosterModel.this.selectedLayer = selectedLayer;
        }

        @Override
        public void onLayerReleased(Layer released) {
            // Clears only if the releasing layer is the selected one, since every layer releases
            // itself on each DOWN.
            if (selectedLayer == released) {
                selectedLayer = null;
            }
        }

        @Override
        public void onLayerTargeted(Layer layer) {
            targetLayer = layer;
        }

        @Override
        public void onLayerTargetReleased(Layer released) {
            if (targetLayer == released) {
                targetLayer = null;
            }
        }

        @Override
        public void onPanBy(float dx, float dy) {
            for (Layer layer : layers) {
                // Rectangles change in place; because each layer's bounds is the same object, hit
                // testing moves with the picture.
                layer.displayRect.left += dx;
                layer.displayRect.right += dx;
                layer.displayRect.top += dy;
                layer.displayRect.bottom += dy;
            }
            view.invalidate();
        }

        @Override
        public void onPinchBegin() {
            touching = true;
        }

        @Override
        public void onDragBegin() {
            dragging = true;
        }

        /**
         * 放大缩小触发的
         */
        @Override
        public void onScaleBy(float scale, float lastScale) {
            for (Layer layer : layers) {
                float width = layer.displayRect.right - layer.displayRect.left;  // displayRect 存的是每个图片的位置和大小
                float height = layer.displayRect.bottom - layer.displayRect.top;
                // Applies only the step since the previous event to the current size, so steps
                // compound. Grow: 1.0 to 1.2 turns width 100 into 120, each side moves 10. Shrink:
                // 1.2 to 1.1 turns 100 into 90, each side moves 5.
                if (scale < lastScale) { //缩小
                    float diffWidth = (1 - (lastScale - scale)) * width;
                    float diffHeight = (1 - (lastScale - scale)) * height;
                    float offsetX = (width - diffWidth) / 2;
                    float offsetY = (height - diffHeight) / 2;
                    layer.displayRect.left += offsetX;
                    layer.displayRect.top += offsetY;
                    layer.displayRect.right -= offsetX;
                    layer.displayRect.bottom -= offsetY;
                } else if (scale > lastScale) {
                    float diffWidth = (1 + scale - lastScale) * width;
                    float diffHeight = (1 + scale - lastScale) * height;
                    float offsetX = (diffWidth - width) / 2;
                    float offsetY = (diffHeight - height) / 2;
                    layer.displayRect.left -= offsetX;
                    layer.displayRect.top -= offsetY;
                    layer.displayRect.right += offsetX;
                    layer.displayRect.bottom += offsetY;
                }
            }
            view.invalidate();
            scaling = true;
        }

        @Override
        public void onDragEnd() {
            dragging = false;
        }

        @Override
        public void onPinchEnd() {
            scaling = false;
        }
    };

    /**
     * Wiring the callback here is required, because Layer.onTouchEvent and setSelected call it
     * without a null check.
     */
    public PosterModel(Bitmap sourceBitmap, List<Layer> layers) {
        this.sourceBitmap = sourceBitmap;
        this.width = sourceBitmap.getWidth();
        this.height = sourceBitmap.getHeight();
        this.layers = layers;
        for (Layer layer : layers) {
            layer.setCallback(layerCallback);
        }
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(highlightColor);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
    }

    /**
     * 根据目标宽度调整图像的宽度和高度
     *
     * @param width 目标宽度
     */
    public void resize(int width) {
        this.targetWidth = width;
        // The ratio is the new width over the stored width, and height follows; e.g. 1080x1920
        // resized to 720 gives 0.667 and 1280. Width is overwritten, so a second call measures
        // from 720.
        this.scaleRatio = (1.0f * ((float) targetWidth)) / ((float) this.width);
        this.width = targetWidth;
        this.height = (int) (((float) this.height) * this.scaleRatio);
        this.displayBitmap = this.sourceBitmap;
    }

    /**
     * 绘制图层和海报图像
     *
     * @param canvas 画布对象，用于绘制操作
     */
    public void draw(Canvas canvas) {
        // Maps source-poster pixels to view pixels; e.g. a 720 px view over a 1080 px poster gives
        // 0.667.
        float scale = (1.0f * ((float) view.getWidth())) / ((float) this.displayBitmap.getWidth());
        // Layers are drawn before the poster, so the poster paints over them and they show only
        // where it lets them through.
        for (Layer layer : this.layers) {
            if (!this.touching) {
                layer.drawBitmap(canvas, computeLayerRect(layer, scale));
            } else {
                layer.drawBitmap(canvas, layer.displayRect);
            }
        }
        if (this.displayBitmap != null) {
            Rect src = new Rect(0, 0, this.displayBitmap.getWidth(), this.displayBitmap.getHeight());
            Rect dst = new Rect(0, 0, view.getWidth(), view.getHeight());
            canvas.drawBitmap(this.displayBitmap, src, dst, null);
        }
        drawLayerBorders(canvas);
        // During a drag or pinch each layer is drawn again on top at low opacity, so parts covered
        // by the poster stay visible.
        if (this.dragging || this.scaling) {
            for (Layer layer : this.layers) {
                layer.drawGhost(canvas, layer.displayRect);
            }
        }
    }

    public RectF computeLayerRect(Layer layer, float scale) {
        RectF frame = new RectF();
        //左：
        frame.left = ((float) layer.regionLeft) * scale;
        //上：
        frame.top = ((float) layer.regionTop) * scale;
        //右：
        frame.right = ((float) layer.regionRight) * scale;
        //下：
        frame.bottom = ((float) layer.regionBottom) * scale;
        // Cover fit: the larger ratio fills the region in both directions, centred, overflowing on
        // one axis; e.g. region 200x100, bitmap 400x400: ratio 0.5 gives 200x200, so top moves up
        // by 50.
        float ratio = Math.max((frame.right - frame.left) / ((float) layer.bitmap.getWidth()), (frame.bottom - frame.top) / ((float) layer.bitmap.getHeight()));
        float re_width = ((float) layer.bitmap.getWidth()) * ratio;
        float re_height = ((float) layer.bitmap.getHeight()) * ratio;
        float deltaWidth = (re_width - frame.width()) / 2.0f;
        float deltaHeight = (re_height - frame.height()) / 2.0f;
        RectF bitmapBounds = new RectF();
        bitmapBounds.left = frame.left - deltaWidth;
        bitmapBounds.top = frame.top - deltaHeight;
        bitmapBounds.right = bitmapBounds.left + re_width;
        bitmapBounds.bottom = bitmapBounds.top + re_height;
        return bitmapBounds;
    }

    /**
     * 在调试模式下绘制各图层区域的边框
     *
     * @param canvas 画布对象，用于绘制操作
     */
    private void drawLayerBorders(Canvas canvas) {
        // Draws only when AppSettings reports debug; save and restore leave the canvas state as it
        // was.
        if (AppSettings.isDebug()) {
            canvas.save();
            float scale = (1.0f * ((float) view.getWidth())) / ((float) this.displayBitmap.getWidth());
            for (Layer layer : this.layers) {
                layer.drawBorder(canvas, scale);
            }
            canvas.restore();
        }
    }

    /**
     * 释放所有相关的Bitmap资源
     * <p>
     * 包括sourceBitmap和displayBitmap，以及所有层上的Bitmap资源
     */
    public void release() {
        // After resize displayBitmap is the same object as sourceBitmap; the second call skips it
        // because it is then already recycled.
        BitmapUtils.recycleBitmap(this.sourceBitmap);
        BitmapUtils.recycleBitmap(this.displayBitmap);
        for (Layer layer : this.layers) {
            layer.recycleBitmaps();
        }
    }

    /**
     * 处理触摸事件
     * 此方法接收一个MotionEvent对象，用于处理触摸屏上的各种事件（如按下、移动、抬起等），以实现相应的响应逻辑
     *
     * @param me 触摸事件对象，包含事件的详细信息
     * @return 始终返回true
     */
    public boolean onTouchEvent(MotionEvent me) {
        // 获取当前触摸点的位置
        float motionX = me.getX(0);
        float motionY = me.getY(0);

        // 检查是否有选中的图层且当前事件为抬起事件
        if (this.selectedLayer != null && me.getAction() == MotionEvent.ACTION_UP) {
            // A drop: if a drag has selected a layer and another layer is flagged as under the
            // finger, their images are swapped and the UP is consumed, so no layer receives it.
            for (Layer layer : this.layers) {
                if (layer != this.selectedLayer && layer.isSelected()) {
                    // 交换两个图层的位图
                    swapLayers(this.selectedLayer, layer);
                    return true;
                }
            }
        }

        // 遍历所有图层，处理触摸事件
        for (Layer layer : this.layers) {
            // The first layer reporting an active inside gesture wins and later layers do not see
            // this event; every other layer is flagged by whether pointer 0 is over it, marking
            // the drop target.
            if (layer.onTouchEvent(me)) {
                for (Layer innerLayer : this.layers) {
                    if (innerLayer != layer) {
                        // 根据触摸点的位置决定图层是否被选中
                        if (innerLayer.containsPoint((int) motionX, (int) motionY)) {
                            innerLayer.setSelected(true);
                        } else {
                            innerLayer.setSelected(false);
                        }
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * 交换两个图层的位图
     *
     * @param oldLayer 原来的图层
     * @param newLayer 新的图层，将用于替换原来的图层
     */
    public void swapLayers(Layer oldLayer, Layer newLayer) {
        Bitmap oldBitmap = oldLayer.getBitmap();
        Bitmap oldAltBitmap = oldLayer.getAltBitmap();
        // Swaps main and alternate images; setBitmaps clears gesture flags, while each layer keeps
        // its own scale and region.
        oldLayer.setBitmaps(newLayer.getBitmap(), newLayer.getAltBitmap());
        newLayer.setBitmaps(oldBitmap, oldAltBitmap);
        this.selectedLayer = null;
        if (this.view != null) {
            this.view.invalidate();
        }
    }

    /**
     * 设置图层选择监听器
     *
     * @param listener 图层选择监听器，用于在图层被选中时通知
     */
    public void setLayerSelectListener(LayerSelectListener listener) {
        // The same listener goes to every layer; layers notify it of deselection on each DOWN and
        // on reset.
        for (int i = 0; i < this.layers.size(); i++) {
            this.layers.get(i).setSelectListener(listener);
        }
    }

    /**
     * 设置模型视图实例
     *
     * @param view 要设置的模型视图实例
     */
    public void setView(ModelView view) {
        this.view = view;
    }

    /**
     * 重置所有层的状态
     * <p>
     * 该方法遍历所有层，并调用各自的reset()方法来重置每个层的状态
     */
    public void resetLayers() {
        // ModelView.getResult calls this before capturing, so no layer is left selected or
        // mid-gesture.
        for (Layer layer : this.layers) {
            layer.reset();
        }
    }
}
