/*
 * Draws two draggable guide lines over the picture and reports their positions while they are
 * dragged. In slimming display the lines are vertical and positions are x values; otherwise they
 * are horizontal and positions are y values. A translucent band is drawn between the first and
 * last line inside the focus area. Percentages read in readAttributes become pixels at the first
 * layout, and afterwards positions change through dragging, setPositionPercents or rate callbacks
 * from the image's mesh. The handle bitmaps are decoded at construction, recycled on detach and
 * decoded again on the next attach.
 */
package com.teldatec.uups.moudles.rise;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.teldatec.uups.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapIo;
import unnamed.DebugLog;
import unnamed.DensityUtils;
import unnamed.ToastHelper;

public class RiseTouchView extends View {
    public static final String TAG = "RiseTouchView";
    /**
     * Stays empty until the first layout or a call to setPositionPercents.
     */
    private List<Float> positions;
    /**
     * NOMAL while idle, INLINE while a handle grabbed on ACTION_DOWN is being dragged.
     */
    private TouchMode mode = TouchMode.NOMAL;
    /**
     * Percent of the view's length where the first line starts; the second line uses
     * DEFAULT_SIZE_PERCENT.
     */
    private static final int DEFAULT_HANDLE_PERCENT = 35;
    private static final int DEFAULT_SIZE_PERCENT = 80;
    private Paint linePaint;
    private Bitmap leftHandle;
    private Bitmap leftHandleRotated;
    private Bitmap leftHandleRotatedBack;
    private Bitmap rightHandle;
    /**
     * Measured on the +90 degree rotated left handle, yet also used to place and hit-test the
     * unrotated handles.
     */
    private int handleWidth;
    private int handleHeight;
    private FocusAreaProvider focusAreaProvider;
    private PositionChangeListener positionListener;
    private Paint maskPaint;
    private boolean displaySmiling = false;
    private float touchDownX;
    private float touchDownY;
    /**
     * Index into positions of the dragged line, or -1 when ACTION_DOWN hit no handle.
     */
    private int selectedIndex = -1;


    public RiseTouchView(Context context) {
        this(context, null);
    }

    public RiseTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs,0);
    }

    public RiseTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    public void onHorizontalRateChange(float x,float y) {
        DebugLog.logError("RiseTouchView","onHorizontalRateChange");
        // Horizontal rates only move vertical lines, so they are ignored outside slimming display.
        // A rate r maps to (r+1)*width/2; for example, -0.3 on a 1000 px wide view gives 350.
        if(!displaySmiling)return;
        // Before the first layout there are no positions yet, so the callback is dropped.
        if(positions.size()>=2){
            int measuredWidth = getMeasuredWidth();
            positions.set(0,(x+1)*measuredWidth/2);
            positions.set(1,(y+1)*measuredWidth/2);
            DebugLog.logError("zhangc","postionXY="+positions);
            // postInvalidate schedules a redraw and may be called from any thread.
            postInvalidate();
        }
    }

    public void onVerticalRateChange(float x, float y) {
        DebugLog.logError("RiseTouchView","onVerticalRateChange");
        // The vertical counterpart: it is used only outside slimming display and maps over the
        // height instead of the width.
        if(displaySmiling)return;
        if(positions.size()>=2){
            int measuredHeight = getMeasuredHeight();
            positions.set(0,(x+1)*measuredHeight/2);
            positions.set(1,(y+1)*measuredHeight/2);
            postInvalidate();
        }
    }

    public void readAttributes(AttributeSet attrs,int defStyleAttr) {
        // Attribute indices 0, 1 and 2 are read as displaySmiling, the first-line percent and the
        // second-line percent, with defaults false, 35 and 80.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RiseTouchView, defStyleAttr, 0);
        displaySmiling = array.getBoolean(0,false);
        final int handlePercent = array.getInteger(1,DEFAULT_HANDLE_PERCENT);
        final int sizePercent = array.getInteger(2,DEFAULT_SIZE_PERCENT);

        array.recycle();
        List<Integer> defaultPosition = new ArrayList<>();
        positions = new ArrayList<>();
        defaultPosition.add(handlePercent);
        defaultPosition.add(sizePercent);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#ffc300"));
        linePaint.setStrokeWidth(DensityUtils.dpToPx(1.0f));
        leftHandle = BitmapIo.decodeResource(getContext(),R.mipmap.rise_left);
        rightHandle = BitmapIo.decodeResource(getContext(),R.mipmap.rise_right);
        // Both rotated handles are made from the left handle; the right handle is drawn only
        // unrotated, in slimming display.
        leftHandleRotated = BitmapIo.rotate(leftHandle,90.0f,false);
        leftHandleRotatedBack = BitmapIo.rotate(leftHandle,-90.0f,false);
        handleWidth = leftHandleRotated.getWidth();
        handleHeight = leftHandleRotated.getHeight();
        maskPaint = new Paint();
        maskPaint.setColor(Color.parseColor("#ffc300"));
        maskPaint.setAlpha(100);
        // Positions are computed only once the view has a size, using the orientation in force at
        // that first layout. The listener then removes itself.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float handleP;
                float handleP2;
                if (displaySmiling) {
                    // Integer arithmetic: a 1080 px width at 35 and 80 percent gives 378 and 864,
                    // and the division truncates before the result becomes a float.
                    handleP = getMeasuredWidth() * handlePercent / 100;
                    handleP2 = getMeasuredWidth() * sizePercent / 100;
                } else {
                    handleP = getMeasuredHeight() * handlePercent / 100;
                    handleP2 = getMeasuredHeight() * sizePercent / 100;
                }
                positions.add(handleP);
                positions.add(handleP2);
                // The hint toast is shown only on this first layout.
                ToastHelper.showAt(RiseTouchView.this,getContext().getString(R.string.rise_toast),50,1500L);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (displaySmiling) {
            // The band spans from the first to the last line across the focus area's height.
            // Without a provider, a focus area or two positions, no band is drawn.
            if (focusAreaProvider != null && positions.size() >= 2) {
                Rect source = this.focusAreaProvider.getFocusArea();
                if (source != null) {
                    Rect r = new Rect((int) positions.get(0).floatValue(), source.top, (int) positions.get(positions.size() - 1).floatValue(), source.bottom);
                    canvas.drawRect(r, this.maskPaint);
                }

            }

            for(int i =0;i<positions.size();i++) {
                Float position = positions.get(i);
                canvas.drawLine(position, 0, position, getMeasuredHeight(), linePaint);
                // Even indices get the left handle placed left of the line, and odd indices get
                // the right handle placed to its right; both are centred vertically.
                if(i%2==0){
                    canvas.drawBitmap(leftHandle,position-handleHeight ,(getMeasuredHeight()-handleWidth)/2,null);
                }else {
                    canvas.drawBitmap(rightHandle,position,(getMeasuredHeight()-handleWidth)/2,null);

                }
            }
        }else {
            if (focusAreaProvider != null && positions.size() >= 2) {
                Rect source = this.focusAreaProvider.getFocusArea();
                if (source != null) {
                    // The same band turned sideways: it spans from the first to the last line
                    // across the focus area's width.
                    Rect r = new Rect(source.left, (int) positions.get(0).floatValue(), source.right, (int) positions.get(positions.size() - 1).floatValue());
                    canvas.drawRect(r, this.maskPaint);
                }

            }
            for(int i=0;i<positions.size();i++) {
                Float position = positions.get(i);
                canvas.drawLine(0, position, getMeasuredWidth(), position, linePaint);
                // Even lines get the rotated handle above the line and odd lines the back-rotated
                // one below it; both are centred horizontally.
                if(i%2==0){
                    canvas.drawBitmap(leftHandleRotated,(getMeasuredWidth()-handleWidth)/2,position-handleHeight,null);
                }else {
                    canvas.drawBitmap(leftHandleRotatedBack,(getMeasuredWidth()-handleWidth)/2,position,null);
                }
            }
        }
    }
    enum TouchMode{
        NOMAL,INLINE
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        boolean reversed = false;
        // Keep the two lines in ascending order; after a swap the selected handle index is flipped
        if(positions.get(0)>positions.get(1)){
          Float first = positions.get(0);
            positions.set(0,positions.get(1));
            positions.set(1,first);
            reversed = true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The first line in list order within reach wins. Returning true only on a hit
                // keeps the rest of this gesture coming to this view, while a miss lets it go
                // elsewhere.
                selectedIndex = findTouchedIndex(touchX, touchY);
                touchDownX = touchX;
                touchDownY = touchY;
                if(selectedIndex != -1){
                    mode = TouchMode.INLINE;
                    return true;
                }else {
                    mode = TouchMode.NOMAL;
                    return false;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = TouchMode.NOMAL;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move is bounded by this rectangle, so a provider must be set before lines
                // are dragged.
                Rect focusArea = this.focusAreaProvider.getFocusArea();
                if(selectedIndex<0||selectedIndex>positions.size()){
                    return false;
                }
                if (reversed) {
                    selectedIndex = selectedIndex==0 ? 1 : 0;
                    return true;
                }
                switch (mode) {
                    case INLINE:
                        // Offsets are measured per event because the down point advances each
                        // time: moves of +5 and then +3 shift the line by 8 in total.
                        float offsetX = touchX - touchDownX;
                        float offsetY = touchY - touchDownY;
                        touchDownX = touchX;
                        touchDownY = touchY;
                        if (displaySmiling) {
                            // A move that would reach or pass the focus area's edge is skipped
                            // entirely. The down point has already advanced, so that distance is
                            // not made up later.
                            if(positions.get(selectedIndex)+offsetX<=focusArea.left||positions.get(selectedIndex)+offsetX>=focusArea.right){
                                return true;
                            }
                            positions.set(selectedIndex,positions.get(selectedIndex)+offsetX);
                        } else {
                            if(positions.get(selectedIndex)+offsetY<=focusArea.top||positions.get(selectedIndex)+offsetY>=focusArea.bottom){
                                return true;
                            }
                            positions.set(selectedIndex,positions.get(selectedIndex)+offsetY);
                        }
                      // The listener receives this view's own positions list after each accepted
                      // move.
                      if(positionListener!=null){
                          positionListener.onPositionChanged(displaySmiling,positions);
                      }
                        break;
                    case NOMAL:
                        return false;
                    default:
                        break;
                }
                postInvalidate();
                break;
            default:
                break;
        }
        // Events other than a hit on ACTION_DOWN and the early true returns report false.
        return false;
    }


    private int findTouchedIndex(float x, float y) {
        for(int i=0; i < positions.size(); i++) {
            Float handlePosition = positions.get(i);
            if (displaySmiling) {
                // In slimming display, x must lie within half a handle width plus 10 px of the
                // line, for example (270, 330) for a 40 px handle at 300. Otherwise y must lie
                // within a full handle height plus 10 px on either side.
                if (x > handlePosition - handleWidth / 2- 10 && x < handlePosition + handleWidth / 2+ 10) {
                    return i;
                }
            } else {
                if (y > handlePosition -handleHeight- 10 && y < handlePosition + handleHeight+ 10) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setFocusAreaProvider(FocusAreaProvider focusAreaProvider){
        this.focusAreaProvider = focusAreaProvider;
    }
    public void setOnPositionChangeListener(PositionChangeListener positionChangeListener){
        this.positionListener = positionChangeListener;
    }

    public interface FocusAreaProvider {
        public Rect getFocusArea();
    }
    public interface PositionChangeListener{
        public void onPositionChanged(boolean isHorizontal, List<Float> positions);
    }

    public boolean isDisplaySmiling() {
        return displaySmiling;
    }

    public void setDisplaySmiling(boolean displaySmiling) {
        // Only the flag changes here. Existing positions are not converted, and no redraw is
        // requested.
        this.displaySmiling = displaySmiling;
    }
    public void setPositionPercents(List<Float> list){
      // Percents are converted with the current orientation and measured size, so a call made
      // before layout, when the size is 0, puts every line at 0.
      positions.clear();
      for (int i = 0; i < list.size(); i++) {
        Float percent = list.get(i);
        float position;
            if (displaySmiling) {
                position = getMeasuredWidth() * percent / 100;
            } else {
                position = getMeasuredHeight() * percent / 100;
            }

            positions.add(position);

        }
        postInvalidate();
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again decodes the handles that its detach recycled.
        if (leftHandle == null) {
            leftHandle = BitmapIo.decodeResource(getContext(),R.mipmap.rise_left);
            rightHandle = BitmapIo.decodeResource(getContext(),R.mipmap.rise_right);
            leftHandleRotated = BitmapIo.rotate(leftHandle,90.0f,false);
            leftHandleRotatedBack = BitmapIo.rotate(leftHandle,-90.0f,false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The handle bitmaps are decoded in readAttributes and again on a later attach.
        BitmapIo.recycle(leftHandleRotated);
        BitmapIo.recycle(rightHandle);
        BitmapIo.recycle(leftHandle);
        BitmapIo.recycle(leftHandleRotatedBack);
        // Nulling the fields lets onAttachedToWindow tell that the handles must be decoded again.
        leftHandleRotated = null;
        rightHandle = null;
        leftHandle = null;
        leftHandleRotatedBack = null;
    }
}
