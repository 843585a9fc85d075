/*
 * Shows a GPU-filtered picture and turns touch input into callbacks. Down and up events go to an
 * OnTouchActionListener, and a GestureDetector turns taps and horizontal drags of more than 50
 * pixels into OnFingerMoveListener calls. In debug mode a DebugDrawView child draws the picture
 * rectangle, face data and points over the image; the setters for it do nothing otherwise. While a
 * compare button is held, the unfiltered source bitmap is shown with a plain filter; on release
 * the saved bitmap and filter are put back. The hosting activity gets the picture's on-screen
 * rectangle through getRect.
 */
package com.teldatec.uups.widget.gpu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.DebugDrawView;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

import unnamed.BitmapCache;
import unnamed.DebugLog;

public class TeldaTecGPUPicImageView extends GPUImageView implements BaseAppCompatActivity.RectProvider{

    private static final String TAG = "TeldaTecGPUPicImageView";
    /**
     * Minimum finger travel, in pixels along one axis from the down point, before a scroll counts
     * as a swipe.
     */
    protected static final float SWIPE_THRESHOLD = 50f;
    /**
     * Bitmap and filter shown before the compare button was pressed; restoreFilteredImage puts
     * them back.
     */
    protected Bitmap originalBitmap;
    protected GPUImageFilter originalFilter;
    /**
     * Face data for the shown picture, kept protected so subclasses can read it.
     */
    protected FaceInfo faceInfo;
    private DebugDrawView debugView;
    /**
     * Cache key of the unfiltered bitmap used for comparison; when it is empty, the shared origin
     * bitmap from BitmapHolder is used instead.
     */
    private String imagePath = "";

    public interface OnFingerMoveListener {
        void onSwipeLeft();
        void onSwipeRight();
        void onSingleTap();
    }

    protected TeldaTecGPUPicImageView.OnFingerMoveListener fingerMoveListener;
    private OnTouchActionListener touchActionListener;

    private GestureDetector gestureDetector;
    public TeldaTecGPUPicImageView(Context context) {
        super(context);
        initGestureDetector(context);
    }

    public TeldaTecGPUPicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    /**
     * Called from both constructors after the field initializers have run, so gestureListener
     * below is already set when the detector is built.
     */
    private void initGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context,gestureListener);
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Set on each new touch-down and cleared once a swipe in any direction is recognised, so
        // one gesture triggers at most one swipe callback.
        public boolean scrollArmed = false;

        @Override
        public boolean onDown(MotionEvent e) {
            scrollArmed = true;
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (fingerMoveListener != null) {
                fingerMoveListener.onSingleTap();
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scrollArmed) {
                // Distances are measured from the down event e1, not from the previous scroll
                // step; for example, a finger moving from x 300 to 240 travels 60 and counts as a
                // left swipe.
                if ((e1.getX() - e2.getX()) > SWIPE_THRESHOLD) {
                    DebugLog.logDebug(TAG, "向左滑...");
                    scrollArmed = false;

                    if (fingerMoveListener != null) {
                        fingerMoveListener.onSwipeLeft();
                    }
                    return true;
                } else if ((e2.getX() - e1.getX()) > SWIPE_THRESHOLD) {
                    DebugLog.logDebug(TAG, "向右滑...");
                    scrollArmed = false;

                    if (fingerMoveListener != null) {
                        fingerMoveListener.onSwipeRight();
                    }
                }

                // Vertical swipes only log and disarm; the listener has no method for them.
                if ((e1.getY() - e2.getY()) > SWIPE_THRESHOLD) {
                    DebugLog.logDebug(TAG, "向上滑...");
                    scrollArmed = false;
                    return true;
                } else if ((e2.getY() - e1.getY()) > SWIPE_THRESHOLD) {
                    DebugLog.logDebug(TAG, "向下滑...");
                    scrollArmed = false;
                    return true;
                } else {
                    DebugLog.logDebug("TAG", e2.getX() + " " + e2.getY());
                }
            }
            return false;
        }
    };

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        super.initAttributes(context, attrs);
        GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_INSIDE;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TeldaTecGPUPicImageView);
            int ordinal = typedArray.getInteger(R.styleable.TeldaTecGPUPicImageView_gpuScaleType, scaleType.ordinal());
            // The stored integer is used directly as an ordinal, so a value outside the ScaleType
            // range throws.
            scaleType = GPUImage.ScaleType.values()[ordinal];
            typedArray.recycle();
        }
        getGPUImage().setScaleType(scaleType);

        if (AppSettings.isDebug()) {
            debugView = new DebugDrawView(context);
            addView(debugView);
            getGPUImage().setOnImageRectListener(rect -> {
                debugView.setPictureRect(rect);
            });
        }
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // The previous image is deleted before the new one is set. When the debug overlay exists,
        // the bitmap must be non-null because its size is read.
        getGPUImage().deleteImage();
        super.setImage(bitmap);

        if (debugView != null) {
            debugView.setSourceSize(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public Rect getBitmapRect() {
        return getGPUImage().getPictureRect();
    }

    /**
     * Shifts the picture rectangle from view coordinates by the view's position on screen; for
     * example, picture left 20 in a view at screen x 100 gives left 120.
     */
    public Rect getLocationBitmapRect() {
        Rect rect = getBitmapRect();
        int[] location = new int[2];
        getLocationOnScreen(location);
        rect.left +=  location[0];
        rect.right += location[0];
        rect.top += location[1];
        rect.bottom += location[1];

        return rect;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        handleTouchAction(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouchAction(event);
        gestureDetector.onTouchEvent(event);

        return true;
    }

    private void handleTouchAction(MotionEvent event) {
        int action = event.getAction();
        // Masking drops the pointer-index bits; secondary-finger actions fall through to default
        // and are ignored.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:// 单点触屏
                DebugLog.logDebug(TAG,"ACTION_DOWN");
                if (touchActionListener != null) {
                    touchActionListener.onTouchDown();
                }
                break;

            case MotionEvent.ACTION_UP:
                DebugLog.logDebug(TAG,"ACTION_UP");
                if (touchActionListener != null) {
                    touchActionListener.onTouchUp();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                DebugLog.logDebug(TAG,"ACTION_MOVE");
                break;

            default:
                break;
        }
    }

    /* Falls back to the current filter when none is given. */
    @Override
    public Bitmap getBitmapWithFilter(final GPUImageFilter filter) {
        GPUImageFilter newFilter = filter;
        if (newFilter == null) {
            newFilter = getFilter();
        }

        // A filter group is prepared for capture before the superclass renders it to a bitmap.
        if (newFilter instanceof GPUImageFilterGroup)
            ((GPUImageFilterGroup) newFilter).prepareCapture();

        return super.getBitmapWithFilter(newFilter);
    }


    /**
     * Does nothing without the debug overlay; INVISIBLE keeps the overlay's layout space.
     */
    public void setDebugVisible(boolean visible) {
        if (visible) {
            if (debugView != null) {
                debugView.setVisibility(VISIBLE);
            }
        } else {
            if (debugView != null) {
                debugView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * These debug setters forward to the overlay and do nothing when it was not created.
     */
    public void setDebugPoints(float[][] points) {
        if (debugView != null) {
            debugView.setPoints(points);
        }
    }

    public void setFaceInfo(FaceInfo faceInfo) {
        // The face is stored even without the overlay, since subclasses read the protected field.
        this.faceInfo = faceInfo;
        if (debugView != null) {
            debugView.setFaceInfo(this.faceInfo);
        }
    }

    public void setDebugSize(int width, int height) {
        if (debugView != null) {
            debugView.setSourceSize(width, height);
        }
    }

    public void setIsCameraPreview(boolean isCameraPreview) {
        if (debugView != null) {
            debugView.setIsCameraPreview(isCameraPreview);
        }
    }

    /**
     * Pair this with restoreFilteredImage. The current GPU bitmap and filter are saved first, then
     * a plain GPUImageFilter is set and the unfiltered source is shown: from BitmapCache by
     * imagePath when a path is set, otherwise from BitmapHolder.
     */
    public void showOriginalImage() {
        originalBitmap = getGPUImage().getBitmap();
        originalFilter = getFilter();
        setFilter(new GPUImageFilter());
        if (imagePath != null && !imagePath.equals("")) {
            setImage(BitmapCache.getInstance().get(imagePath));
        } else {
            setImage(BitmapHolder.getOriginBitmap());
        }

    }

    /**
     * Reverses showOriginalImage; called without it, it applies whatever was last saved, or nulls
     * if nothing was saved. The saved bitmap reference is dropped afterwards.
     */
    public void restoreFilteredImage() {
        setFilter(originalFilter);
        setImage(originalBitmap);
        originalBitmap = null;
    }

    public void setOnFingerMoveListener(OnFingerMoveListener listener) {
        fingerMoveListener = listener;
    }

    public void setCompareImageButton(ImageButton compareImageButton) {
        // The raw getAction value is compared, so only single-finger down and up swap the images.
        // Returning false lets the button's own touch handling still run.
        compareImageButton.setOnTouchListener((v, event)-> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            showOriginalImage();
                            break;
                        case MotionEvent.ACTION_UP:
                            restoreFilteredImage();
                            break;
                        default:
                            break;
                    }
                    return false;
                }
        );
    }


    public void setCompareImage(ImageButton compareImageButton, String path) {
        // showOriginalImage reads this path on every press of the button.
        imagePath = path;
        setCompareImageButton(compareImageButton);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();


    }

    /**
     * Receives the first-finger down and the final up of touch sequences that reach this view.
     */
    public interface OnTouchActionListener {
        void onTouchDown();

        void onTouchUp();
    }

    public void setOnTouchActionListener(OnTouchActionListener listener) {
        touchActionListener = listener;
    }

    @Override
    public Rect getRect() {
        return getLocationBitmapRect();
    }
}
