/*
 * Draws two concentric stroked circles over its content. The user moves them with one finger and
 * scales both with a two-finger pinch, and each change reports the center and both radii in px to
 * a RoundChangeListener. A one-shot layout callback registered in initView centers the circles,
 * sets the radii from the dp constants and derives the pinch limits from the view width.
 * onTouchEvent changes currentPosition, the radii and lastTouchPosition, and onDraw reads them.
 * The circles are drawn only while showCircles is set, and they hide 800 ms after the last finger
 * lifts.
 */
package com.teldatec.uups.moudles.segmentation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import unnamed.DebugLog;
import unnamed.DensityUtils;

public class RoundBlurryView extends View {


    /**
     * 内圆圆半径（单位：dp）
     */
    public static final int INSIDE_RADIUS_DP = 50;

    /**
     * 外圆圆半径（单位：dp）
     */
    public static final int OUT_RADIUS_DP = 140;

    /**
     * 触摸后外圆位置
     */
    private PointF currentPosition = new PointF(0, 0);

    /**
     * 内圆半径（单位：px）
     */
    private float insideRadius;

    /**
     * 外圆半径（单位：px）
     */
    private float outRadius;


    /**
     * 最大内圆半径（单位：px）
     */
    private float maxRadius;

    /**
     * Smallest inner radius a pinch may shrink to, in px; set at layout to one tenth of the
     * measured width.
     */
    private float minRadius;

    /**
     * 手指所在位置，用于记录手势操作之间操作位置
     */
    private PointF lastTouchPosition = new PointF(0, 0);


    /**
     * Set when a non-final finger lifts, and cleared on ACTION_DOWN or when a second finger lands;
     * while set, single-finger moves pass through the jump filter.
     */
    private boolean pointerLifted = false;

    /**
     * 双指捏合距离
     */
    private double pinchDistance;

    /**
     * 触摸之后绘制
     */
    private boolean showCircles = false;


    /**
     * Created only in initView as an anti-aliased stroke of width 6, so drawing and setLineColor
     * rely on initView having run.
     */
    private Paint paint;

    private float centerX = 0;
    private float centerY = 0;
    private int lineColor = 0xFFFFFFFF;


    public RoundChangeListener roundChangeListener;

    public interface RoundChangeListener {

        /**
         * centerPoint is a new {x, y} array on each call, in view px.
         */
        void onRoundChanged(float[] centerPoint, float innerRadius, float outerRadius);
    }


    public RoundBlurryView(Context context) {
        super(context);
    }

    public RoundBlurryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public float getInsideRadius() {
        return insideRadius;
    }

    public float getOutRadius() {
        return outRadius;
    }

    public PointF getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Besides the paint, registers the layout callback that sets the starting center, radii and
     * pinch limits, since these need the measured size.
     */
    public void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStrokeWidth(6);
        paint.setStyle(Paint.Style.STROKE);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int measuredWidth = getMeasuredWidth();
                int measuredHeight = getMeasuredHeight();
                // Integer division in the layout pass: a 1080 x 1920 view gives center (540, 960),
                // maxRadius 720 and minRadius 108.
                centerX = measuredWidth / 2;
                centerY = measuredHeight / 2;
                maxRadius = measuredWidth * 2 / 3;
                minRadius = measuredWidth/10;
                currentPosition.set(new PointF(centerX, centerY));

                // Radii are reset to the dp defaults here, replacing any value given to
                // setOutRadiusPx before the first layout.
                insideRadius = DensityUtils.dpToPx(INSIDE_RADIUS_DP);
                outRadius = DensityUtils.dpToPx(OUT_RADIUS_DP);
                if (null != roundChangeListener)
                    roundChangeListener.onRoundChanged(new float[]{currentPosition.x, currentPosition.y}, insideRadius, outRadius);
                // Removing the callback makes this setup run once; later layout changes do not
                // re-center or reset the circles.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showCircles) {
            canvas.drawCircle(currentPosition.x, currentPosition.y, insideRadius, paint);
            canvas.drawCircle(currentPosition.x, currentPosition.y, outRadius, paint);
        }

    }

    /**
     * Accepts only a radius strictly larger than the inner one and otherwise keeps the old value;
     * it redraws either way and does not notify the listener.
     */
    public void setOutRadiusPx(float radius) {
        if (radius > insideRadius) {
            outRadius = radius;

        }
        postInvalidate();
    }


    /**
     * Changes the paint only; the new color appears on the next redraw.
     */
    public void setLineColor(int color) {
        lineColor = color;
        paint.setColor(lineColor);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointerLifted = false;
                showCircles = true;
                postInvalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                showCircles = true;
                if (event.getPointerCount() == 1) {
                    // Deltas are measured against the pointer-0 position stored at the end of the
                    // previous event.
                    float disX = event.getX() - lastTouchPosition.x;
                    float disY = event.getY() - lastTouchPosition.y;
                    if (pointerLifted) {
                        // 抬起一指后，两个方向都超过 20px 的跳动不移动
                        if (Math.abs(disX) <= 20 || Math.abs(disY) <= 20) {
                            currentPosition.x += disX;
                            currentPosition.y += disY;
                        }
                    } else {
                        currentPosition.x += disX;
                        currentPosition.y += disY;
                    }
                    DebugLog.logError("rrr", "disY: " + disY);
                    // The listener is called on every single-finger move, even when the filter
                    // dropped the step.
                    if (null != roundChangeListener)
                        roundChangeListener.onRoundChanged(new float[]{currentPosition.x, currentPosition.y}, insideRadius, outRadius);
                } else if (event.getPointerCount() == 2) {

                    // Both radii change by half the change in finger distance, so the ring width
                    // outRadius - insideRadius stays fixed. A distance going from 300 to 340 px
                    // adds 20, taking the inner radius from 150 to 170 and the outer from 420 to
                    // 440.
                    double currentPinchDistance = calcPointerDistance(event);
                    if (currentPinchDistance > pinchDistance) {
                        float insideRadiusTemp = (float) (insideRadius + (currentPinchDistance - pinchDistance) / 2);
                        float outRadiusTemp = (float) (outRadius + (currentPinchDistance - pinchDistance) / 2);
                        // A rejected step leaves the switch via break, which skips pinchDistance,
                        // the listener and the redraw; the next move is then compared with the
                        // last accepted distance.
                        if (maxRadius<insideRadiusTemp){
                            break;
                        }else {
                            insideRadius = insideRadiusTemp;
                            outRadius = outRadiusTemp;
                        }
                    } else {
                        float insideRadiusTemp = (float) (insideRadius - (pinchDistance-currentPinchDistance) / 2);
                        float outRadiusTemp = (float) (outRadius - (pinchDistance-currentPinchDistance) / 2);
                        // Shrinking stops once the inner radius would fall below minRadius; only
                        // the inner radius is checked against either limit.
                        if (insideRadiusTemp<minRadius){
                            break;
                        }else {
                            insideRadius = insideRadiusTemp;
                            outRadius = outRadiusTemp;
                        }
                    }

                    // Storing the distance makes each accepted step incremental.
                    pinchDistance = currentPinchDistance;
                    if (null != roundChangeListener)
                        roundChangeListener.onRoundChanged(new float[]{currentPosition.x, currentPosition.y}, insideRadius, outRadius);
                }

                postInvalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:

                // The baseline distance is taken when the second finger lands; a third finger does
                // not reset it, and moves with three or more pointers only redraw.
                if (event.getPointerCount() == 2) {
                    pointerLifted = false;
                    pinchDistance = calcPointerDistance(event);
                }
                break;
            // Arms the jump filter, because pointer 0 of the next move may be a different finger
            // from the one recorded at the end of this event.
            case MotionEvent.ACTION_POINTER_UP:
                lastTouchPosition.x = 0;
                lastTouchPosition.y = 0;

                pointerLifted = true;
                break;
            case MotionEvent.ACTION_UP:

                scheduleHideCircles();
                break;
            default:
                break;
        }
        // Runs for every action, including pointer down and up, so the next move's delta starts
        // from this event.
        lastTouchPosition.x=event.getX();
        lastTouchPosition.y=event.getY();
        // Returning true consumes the whole stream, so the view keeps receiving moves after
        // ACTION_DOWN.
        return true;
    }

    /**
     * Redraws at once, then clears showCircles and redraws again after 800 ms.
     */
    private void scheduleHideCircles() {
        postInvalidate();
        postDelayed(() -> {
            showCircles = false;
            postInvalidate();
        }, 800);
    }

    /**
     * Lets callers flash the circles for 800 ms without a touch, using the same delayed hide.
     */
    public void showCirclesTemporarily() {
        showCircles = true;
        postInvalidate();
        postDelayed(() -> {
            showCircles = false;
            postInvalidate();
        }, 800);
    }

    /**
     * Euclidean distance between pointers 0 and 1; it is called only when exactly two pointers are
     * down.
     */
    private double calcPointerDistance(MotionEvent event) {
        float disX = Math.abs(event.getX(0) - event.getX(1));
        float disY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(disX * disX + disY * disY);
    }


    public void setRoundChangeListener(RoundChangeListener roundChangeListener) {
        this.roundChangeListener = roundChangeListener;
    }
}
