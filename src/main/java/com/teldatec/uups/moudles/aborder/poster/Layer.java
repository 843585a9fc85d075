/*
 * Represents one replaceable picture placed in a rectangular region of a poster, and turns touches
 * on it into gesture callbacks. The owner must install a LayerCallback before any touch, because
 * onTouchEvent reports touch-down, drag begin and end, pan deltas, pinch begin and end, and scale
 * steps to it without a null check; the owner is what moves the rectangles. drawBitmap and
 * drawGhost keep the drawn rectangle as both bounds and displayRect, so containsPoint needs at
 * least one earlier draw and follows any in-place change to that rectangle. scaleBy keeps a
 * separately scaled copy of the main or alternate image, clamped between half and double size.
 */
package com.teldatec.uups.moudles.aborder.poster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import unnamed.DebugLog;

public class Layer {
    private static final String TAG = "Layer";
    /**
     * Pixels kept clear above the bottom of the view when computeAnchor decides whether the dialog
     * fits below the layer.
     */
    private static final int SNAP_MARGIN = 20;
    /**
     * Copied into minScale and maxScale; scaleBy clamps the running scale factor to the range 0.5
     * to 2.0.
     */
    private static final float MIN_ZOOM_LIMIT = 0.5f;
    private static final float MAX_ZOOM_LIMIT = 2.0f;
    private static final float ZOOM_THRESHOLD = 0.3f;
    LayerSelectListener selectListener;
    private LayerCallback callback;
    /**
     * Optional alternate image; when set, scaleBy scales it instead of the main bitmap, and
     * PosterModel swaps it together with the main bitmap.
     */
    private Bitmap altBitmap;
    public Bitmap bitmap;
    /**
     * Result of the latest scaleBy, rebuilt from the unscaled source each time, so repeated
     * scaling never compounds.
     */
    private Bitmap scaledBitmap;
    private Path path;
    private PointF downPoint;
    private Paint paint;
    private PaintFlagsDrawFilter drawFilter;
    private int boundsWidth;
    private int boundsHeight;
    /**
     * Position offsets moved by panBy and re-centred by scaleBy when the scaled size changes.
     */
    private float offsetX;
    private float offsetY;
    private float centerX;
    private float centerY;
    private float panX;
    private float panY;
    private int bitmapWidth;
    private int bitmapHeight;
    private float minScale = MIN_ZOOM_LIMIT;
    private float maxScale = MAX_ZOOM_LIMIT;

    //拖动和放大缩小：
    private float lastScale;
    private long downTime; // 开始时间
    //移动和缩放的起始点:
    private float startRotation;
    /**
     * Finger distance when the second pointer went down; each scale value is the current distance
     * divided by this.
     */
    private float startDistance;
    private float lastTouchX;
    private float lastTouchY;
    //旋转和放大缩小的中点：
    private PointF midPoint;
    private PointF secondPoint;
    private int index = 0;
    private float scale = 1;
    /**
     * Set once a press inside the layer has moved far enough or a second finger has joined;
     * cleared on DOWN, UP, setBitmaps and reset.
     */
    public boolean moved = false;
    private boolean pressed = false;
    private boolean selected = false;
    private boolean visible = true;
    /**
     * True while the current gesture started inside bounds; it gates moves and pinches and is what
     * onTouchEvent returns.
     */
    private boolean inside = false;
    /**
     * True from a second finger landing during an inside gesture until any pointer lifts; on move
     * it chooses scaling over panning.
     */
    private boolean scaling = false;
    /**
     * Placement region in source-poster pixels; PosterModel and drawBorder multiply it by the
     * view-to-poster scale.
     */
    public int regionLeft, regionTop, regionRight, regionBottom;
    /**
     * After a draw both fields refer to the same RectF, so changing displayRect in place also
     * changes the hit-test area.
     */
    public RectF bounds, displayRect;


    /**
     * Only stores the image and index; paint, path and the cached size come from setPath, and
     * bounds from the first draw.
     */
    public Layer(Bitmap bitmap, int index) {
        this.downPoint = new PointF();
        this.midPoint = new PointF();
        this.secondPoint = new PointF();
        this.bitmap = bitmap;
        this.index = index;
    }

    /**
     * 设置区域
     * 指定绘图区域的左、上、右、下边界，这些参数定义了一个矩形区域，用于确定绘图的范围和位置
     */
    public Layer setRegion(int left, int top, int right, int bottom) {
        this.regionLeft = left;
        this.regionTop = top;
        this.regionRight = right;
        this.regionBottom = bottom;
        return this;
    }

    public Layer resetPath() {
        // Needs a prior setPath because it closes the stored path; it then refreshes the cached
        // size and rebuilds the paint exactly as setPath does.
        path.close();
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        return this;
    }

    public Layer setPath(Path path) {
        this.path = path;
        // Caches the main bitmap size that scaleBy later re-centres against; the bitmap must be
        // non-null here.
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        return this;
    }


    public void drawBitmap(Canvas canvas, RectF dstRect) {
        // Draws the whole bitmap stretched into dstRect; the caller's rectangle is kept by
        // reference, so later edits to it move this layer.
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, src, dstRect, paint);
        this.bounds = dstRect;
        this.displayRect = dstRect;
    }

    /**
     * 获取路径
     *
     * @return 返回对象的路径
     */
    public Path getPath() {
        return this.path;
    }

    /**
     * 处理触摸事件
     *
     * @param e 触摸事件对象
     * @return 触摸是否在图层内按下且仍在进行
     */
    public boolean onTouchEvent(MotionEvent e) {
        float eventX = e.getX(0);
        float eventY = e.getY(0);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: // 按下：
                // Every DOWN first releases this layer in the owner and the listener, even when
                // the press lands elsewhere, so each gesture starts with no selection.
                callback.onTouchDown();
                this.selected = false;
                this.pressed = false;
                this.moved = false;
                callback.onLayerReleased(this);
                if (selectListener != null) {
                    selectListener.onLayerDeselected(this);
                }
                // Only a press inside the last drawn rectangle sets inside and records the start
                // point and time.
                if (containsPoint((int) eventX, (int) eventY)) {
                    this.startRotation = 0.0f;
                    this.lastTouchX = eventX;
                    this.lastTouchY = eventY;
                    this.downPoint.set(eventX, eventY);
                    this.inside = true;
                    this.downTime = e.getEventTime();
                }
                break;
            case MotionEvent.ACTION_UP: // 抬起：
                callback.onDragEnd();
                inside = false;
                moved = false;
                scaling = false;
                callback.onLayerReleased(this);
                break;
            case MotionEvent.ACTION_MOVE://移动 包括放大缩小：
                if (this.inside) {
                    // The test is signed: it fires once pointer 0 is more than 5 px right of or
                    // below the down point; e.g. down at (100,100), move to (107,100) selects.
                    if (eventX - this.downPoint.x > 5 || eventY - this.downPoint.y > 5) {
                        this.moved = true;//拖动多大距离才算选中
                        callback.onLayerSelected(this);
                    }
                    if (this.scaling) { // 放大缩小：
                        // The ratio is against the span at pinch start, not the previous event;
                        // e.g. start 200 px, now 300 px gives 1.5, and the owner also gets the
                        // prior value so it can apply only the step.
                        float scale = TouchMath.getSpan(e) / this.startDistance;  // 如果是放大，那么结果大于1；缩小的话就是属于[0,1]  // 计算滑动比例
                        callback.onScaleBy(scale, this.lastScale);//  放大或缩小.. 最后一个参数是上一个scale
                        this.lastScale = scale;
                        DebugLog.logDebug("FC", "onTouchEvent: ");
                        break;
                    } else {
                        // Drag begin is re-sent on every non-pinch move; the pan is the change
                        // since the previous move, e.g. x from 100 to 112 reports +12.
                        callback.onDragBegin();
                        callback.onPanBy(e.getX(0) - this.lastTouchX, e.getY(0) - this.lastTouchY);
                        this.lastTouchX = eventX;
                        this.lastTouchY = eventY;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: // 第二个手指按下：
                // Pinch begin is reported even for a gesture that started outside; the scaling
                // state below is set up only when it started inside.
                callback.onPinchBegin();
                float x2 = e.getX(1);
                float y2 = e.getY(1);
                if (this.inside) {
                    this.moved = true;
                    callback.onLayerSelected(this);
                    this.scaling = true;
                    // A baseline span with lastScale 1.0 makes the first scale step relative to
                    // this moment.
                    this.startDistance = TouchMath.getSpan(e);
                    this.lastScale = 1.0f;
                    this.secondPoint.set(x2, y2);
                    this.midPoint = TouchMath.getMidpoint(e);
                    this.startRotation = TouchMath.getRotation(this.downPoint, this.secondPoint, this.midPoint);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: // 第二个手指抬起：
                callback.onPinchEnd();
                this.scaling = false;
                // Lifting a finger while another stays down ends the whole gesture here, so the
                // remaining finger no longer pans until a fresh DOWN.
                this.inside = false;
                break;
            default:
                break;
        }
        // PosterModel treats true as "this layer owns the gesture" and stops offering the event to
        // later layers.
        return this.inside;
    }

    /**
     * 判断点是否在矩形区域内
     *
     * @param x 点的x坐标
     * @param y 点的y坐标
     * @return 如果点在矩形区域内返回true，否则返回false
     */
    public boolean containsPoint(int x, int y) {
        // Uses the rectangle from the last drawBitmap or drawGhost; before any draw bounds is
        // null.
        return this.bounds.contains(x, y);
    }

    /**
     * 根据给定的比例因子更新缩放比例，并相应地调整偏移量和尺寸。
     *
     * @param ratio 缩放比例因子
     */
    protected void scaleBy(float ratio) {
        // The ratio multiplies the running scale; e.g. 1.8 times 1.25 is 2.25, clamped to 2.0. A
        // ratio of 1 just rebuilds the copy at the current scale.
        this.scale *= ratio;
        if (this.scale >= this.maxScale) {
            this.scale = this.maxScale;
        }
        if (this.scale <= this.minScale) {
            this.scale = this.minScale;
        }
        Bitmap scaled;
        if (this.altBitmap != null) {
            // Always scales from an unscaled source by the total factor, not from the previous
            // copy.
            scaled = BitmapUtils.scaleBitmap(this.altBitmap, this.scale);
        } else {
            scaled = BitmapUtils.scaleBitmap(this.bitmap, this.scale);
        }
        // At scale 1 an immutable bitmap comes back as itself, so the old scaled bitmap may be one
        // the layer still shows.
        if (this.scaledBitmap != this.bitmap && this.scaledBitmap != this.altBitmap) {
            BitmapUtils.recycleBitmap(this.scaledBitmap);
        }
        this.scaledBitmap = scaled;
        // Moves the offset by half the size change so the centre stays put; e.g. 100 px wide
        // scaled to 150 shifts offsetX by -25. The int division truncates odd differences.
        setOffsetX(this.offsetX - (this.scaledBitmap.getWidth() - this.bitmapWidth) / 2);
        setOffsetY(this.offsetY - (this.scaledBitmap.getHeight() - this.bitmapHeight) / 2);
        this.bitmapWidth = this.scaledBitmap.getWidth();
        this.bitmapHeight = this.scaledBitmap.getHeight();
    }

    /**
     * 缩放操作
     *
     * @param scale 缩放比例
     * @param src   原矩形
     */
    protected RectF scaleRect(float scale, RectF src) {
        // Multiplies every edge coordinate, so the rectangle scales about the origin, not its own
        // centre; e.g. (10,10,20,20) at 2 gives (20,20,40,40).
        float top = src.top * 1.0f * scale;
        float left = src.left * 1.0f * scale;
        float right = src.right * 1.0f * scale;
        float bottom = src.bottom * 1.0f * scale;
        return new RectF(left, top, right, bottom);
    }

    /**
     * 根据x和y坐标平移对象。
     * 该方法通过更新偏移量、平移坐标和确保对象在最大和最小边界内，实现了对象的平移操作。
     *
     * @param x 水平方向的平移量。
     * @param y 垂直方向的平移量。
     */
    protected void panBy(float x, float y) {
        // Offsets are clamped to [centerX - boundsWidth, centerX + boundsWidth] and the vertical
        // equivalent, while panX and panY keep the raw totals.
        this.offsetX += x;
        this.offsetY += y;
        this.panX += x;
        this.panY += y;
        if (this.offsetX >= ((float) this.boundsWidth) + this.centerX) {
            this.offsetX = ((float) this.boundsWidth) + this.centerX;
        }
        if (this.offsetX <= this.centerX - ((float) this.boundsWidth)) {
            this.offsetX = this.centerX - ((float) this.boundsWidth);
        }
        if (this.offsetY >= ((float) this.boundsHeight) + this.centerY) {
            this.offsetY = ((float) this.boundsHeight) + this.centerY;
        }
        if (this.offsetY <= this.centerY - ((float) this.boundsHeight)) {
            this.offsetY = this.centerY - ((float) this.boundsHeight);
        }
    }

    /**
     * 设置偏移量X
     *
     * @param x 偏移量X的新值
     */
    protected void setOffsetX(float x) {
        this.offsetX = x;
    }

    /**
     * 设置Y轴偏移量
     *
     * @param y 要设置的Y轴偏移量
     */
    protected void setOffsetY(float y) {
        this.offsetY = y;
    }

    /**
     * 计算锚点信息
     *
     * @param viewHeight   视图高度
     * @param dialogHeight 对话框高度
     * @return 返回锚点信息
     */
    public LayerAnchor computeAnchor(int viewHeight, int dialogHeight) {
        PointF point = new PointF();
        LayerAnchor instance;
        // Checks whether a dialog under the layer would end within 20 px of the view bottom; e.g.
        // view 1000, bottom 800, dialog 200: 980 is less than 1000, so side 1 anchors at the
        // top-left, otherwise side 0 at the bottom-left.
        if (viewHeight - SNAP_MARGIN < this.bounds.bottom + dialogHeight) {
            point.set(this.bounds.left, this.bounds.top);
            instance = new LayerAnchor(1, point);
        } else {
            point.set(this.bounds.left, this.bounds.bottom);
            instance = new LayerAnchor(0, point);
        }
        return instance;
    }

    /**
     * 绘制边框
     *
     * @param canvas 画布对象，用于绘制边框
     * @param scale  缩放比例，用于调整边框的大小
     */
    public void drawBorder(Canvas canvas, float scale) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6.0f);
        // Outlines the placement region, not the drawn image, scaled to view pixels with a 6 px
        // red stroke.
        canvas.drawRect(((float) this.regionLeft) * scale, ((float) this.regionTop) * scale, ((float) this.regionRight) * scale, ((float) this.regionBottom) * scale, paint);
    }

    /**
     * 在画布上绘制一个幽灵图
     * 通过设置画笔的透明度来绘制半透明的位图
     *
     * @param canvas 要绘制幽影图的画布
     * @param bounds 幽影图的边界矩形，定义了幽影图的显示范围
     */
    public void drawGhost(Canvas canvas, RectF bounds) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Alpha 64 of 255 draws the image at about a quarter opacity.
        paint.setAlpha(64);
        Rect rect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        canvas.drawBitmap(this.bitmap, rect, bounds, paint);
        // Like drawBitmap, it also makes the given rectangle the new bounds and displayRect.
        this.bounds = bounds;
        this.displayRect = bounds;
    }

    /**
     * 设置位图，并重置触摸状态
     *
     * @param bitmap    主位图对象
     * @param altBitmap 备选位图对象
     */
    public void setBitmaps(Bitmap bitmap, Bitmap altBitmap) {
        // Leaves scale and scaledBitmap untouched; only the images, cached size and gesture flags
        // change. The main bitmap must be non-null.
        this.bitmap = bitmap;
        this.altBitmap = altBitmap;
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
        this.pressed = false;
        this.moved = false;
        this.inside = false;
        this.scaling = false;
        this.selected = false;
    }

    public void setAltBitmap(Bitmap bitmap) {
        this.altBitmap = bitmap;
        scaleBy(1.0f);
    }

    /**
     * 清空备用位图
     * 回收备用位图并将其置为null，然后重新应用缩放
     */
    public void clearAltBitmap() {
        BitmapUtils.recycleBitmap(this.altBitmap);
        this.altBitmap = null;
        scaleBy(1.0f);
    }

    public void recycleBitmaps() {
        // Recycles all three images; a recycled Android bitmap cannot be drawn again, so this
        // belongs at the end of the layer's use.
        BitmapUtils.recycleBitmap(this.bitmap);
        BitmapUtils.recycleBitmap(this.scaledBitmap);
        BitmapUtils.recycleBitmap(this.altBitmap);
    }

    /**
     * 判断当前对象是否可见
     *
     * @return 返回当前对象的可见状态
     */
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * 设置可见状态
     *
     * @param visible 可见状态
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 判断当前项是否被选中
     *
     * @return 如果项被选中则返回true，否则返回false
     */
    public boolean isSelected() {
        return this.selected;
    }

    /**
     * 设置选中状态
     *
     * @param selected 表示项目的选中状态，true表示选中，false表示未选中
     */
    public void setSelected(boolean selected) {
        // Needs a callback installed; the owner's target layer is set or cleared to match.
        this.selected = selected;
        if (selected) {
            callback.onLayerTargeted(this);
        } else {
            callback.onLayerTargetReleased(this);
        }
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public Bitmap getAltBitmap() {
        return this.altBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getScale() {
        return this.scale;
    }

    public void setSelectListener(LayerSelectListener listener) {
        this.selectListener = listener;
    }

    public void setCallback(LayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike ACTION_DOWN, this checks the listener and callback for null before notifying them.
     */
    public void reset() {
        this.pressed = false;
        this.moved = false;
        this.inside = false;
        this.scaling = false;
        this.selected = false;
        if (selectListener != null) {
            selectListener.onLayerDeselected(this);
        }
        if (callback != null) {
            callback.onLayerReleased(this);
        }
    }

    /**
     * Where an overlay should sit: side 0 means below the layer with point at its bottom-left,
     * side 1 above it with point at its top-left.
     */
    public static class LayerAnchor {
        int side;
        PointF point;

        public LayerAnchor(int side, PointF point) {
            this.side = side;
            this.point = point;
        }
    }

}
