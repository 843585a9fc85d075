/*
 * Composes a background bitmap, fitted and centred by backgroundMatrix, with a list of Sticker
 * layers drawn in list order over it, and lets the user move, turn, scale, flip, delete and edit
 * the focused one by touch. A touch runs in three steps: ACTION_DOWN picks a handle of the focused
 * sticker or else the topmost sticker under the finger and sets touchMode, ACTION_MOVE applies
 * drags and rotate/scale as deltas, and ACTION_UP resolves the mode in onTouchUp into a delete,
 * flip, edit, tap or blank tap. Stickers are added asynchronously once their picture loads or
 * their text renders, and most changes bump editCount. getBitmapWithStickerApplied draws the
 * view-space stickers back onto the full-size background through the inverse of backgroundMatrix.
 */
package com.teldatec.uups.moudles.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.api.model.http.FrontItem;
import com.teldatec.uups.api.model.http.FrontPicItem;
import com.teldatec.uups.api.model.http.StickerItem;
import com.teldatec.uups.moudles.sticker.text.StickerTextRenderer;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.ImageLoadCallback;
import unnamed.ResourceLoader;

/**
 * Draws a background picture fitted in the view with sticker layers on top. The focused sticker
 * gets a frame and corner handles: delete (top left), flip (top right), edit (bottom left, text
 * stickers only) and rotate/scale (bottom right). A drag moves it; a tap reports it.
 */
public class MultipleLayersView extends View {

    /**
     * Callbacks raised from touch handling; the boolean ones let the listener replace the built-in
     * action for that handle.
     */
    public interface OnStickerClickListener {
        void onStickerClick(Sticker sticker, int index);

        void onBlankClick();

        /** Returning true skips the default: removing the sticker. */
        boolean onDeleteClick();

        /**
         * Its result is not read, and when no listener is set an edit-handle tap does nothing.
         */
        boolean onEditClick();

        /** Returning true skips the default: mirroring the sticker. */
        boolean onFlipClick();

        /** Returning true skips the default: dragging the handle turns and scales the sticker. */
        boolean onRotateClick();
    }

    public interface OnViewInitListener {
        void onViewInit(int width, int height);
    }

    public interface OnStickerAddedListener {
        void onStickerAdded(Sticker sticker);
    }

    /**
     * Touch modes for the current gesture: DRAG is set by touching a sticker's body, the other
     * four by touching a focused sticker's handle, and NONE covers blank space and the idle state.
     */
    private static final int NONE = 0, DRAG = 1, DELETE = 2, FLIP = 3, EDIT = 4, ROTATE = 5;
    /**
     * Indexed by corner order from getCorners (top-left, top-right, bottom-right, bottom-left), so
     * labels match the handles array in findHandle: delete, flip, rotate, edit.
     */
    private static final String[] HANDLE_LABELS = {"X", "F", "R", "E"};

    private final List<Sticker> stickers = new ArrayList<>();
    private final Matrix backgroundMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawn radius of each handle; the touch target is 1.5 times this.
     */
    private final float handleRadius = DensityUtils.dpToPx(12);
    /**
     * Once the finger has been more than this far from its down point, the gesture counts as moved
     * and its lift is no longer a tap.
     */
    private final float touchSlop = DensityUtils.dpToPx(4);
    private Bitmap background;
    private Sticker focusSticker;
    private FaceInfo faceInfo;
    private OnStickerClickListener clickListener;
    private OnViewInitListener viewInitListener;
    private boolean comparing;
    /**
     * Counts changes to the stickers: adds, clears, deletes, flips, finished drags and turns, and
     * text or style updates.
     */
    private int editCount;
    private int touchMode = NONE;
    private boolean moved;
    /**
     * down* holds the ACTION_DOWN point for the slop check; last* holds the previous event so
     * moves apply only the step since then.
     */
    private float downX, downY, lastX, lastY;

    public MultipleLayersView(Context context) {
        this(context, null);
    }

    public MultipleLayersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DensityUtils.dpToPx(1.5f));
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(getResources().getColor(R.color.colorAccent));
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // Label text is as tall as the handle radius so the single letter fits inside the circle.
        labelPaint.setTextSize(handleRadius);
    }

    /**
     * When the view has no size yet the matrix stays identity here and is refitted in
     * onSizeChanged.
     */
    public void setBackGroundBitmap(Bitmap bitmap) {
        background = bitmap;
        fitBackground();
        invalidate();
    }

    /**
     * While the button is held only the background shows.
     */
    public void setCompareImageButton(ImageButton compareButton) {
        // Returning false lets the button's own touch handling still run; UP and CANCEL both end
        // comparing so an interrupted press does not leave stickers hidden.
        compareButton.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    comparing = true;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    comparing = false;
                    invalidate();
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    public void setOnClickStickListener(OnStickerClickListener listener) {
        clickListener = listener;
    }

    /**
     * Fires once the view has its size, at once when it already has one.
     */
    public void setOnViewInitListener(OnViewInitListener listener) {
        viewInitListener = listener;
        // When the view is already laid out the listener fires here; otherwise onSizeChanged fires
        // it on the first real size.
        if (getWidth() > 0 && getHeight() > 0) {
            listener.onViewInit(getWidth(), getHeight());
        }
    }

    public void setFaceInfo(FaceInfo faceInfo) {
        this.faceInfo = faceInfo;
    }

    public int getStickerSize() {
        return stickers.size();
    }

    public int getEditCount() {
        return editCount;
    }

    public Sticker getFocusSticker() {
        return focusSticker;
    }

    public void clearStickers() {
        stickers.clear();
        focusSticker = null;
        editCount++;
        invalidate();
    }

    /**
     * Loads the item's picture and adds it; over the face when one is known (as wide as the face),
     * else in the middle.
     */
    public void addSticker(StickerItem item) {
        // The sticker is sized from the view's size at the moment the picture arrives; a null
        // bitmap is dropped.
        ResourceLoader.getInstance().loadImage(item.getServerUrl(), new ImageLoadCallback() {
            @Override
            public void loadSucceed(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                // Starts centred in the view and fitted into half of it; the face branch below may
                // then move and resize it.
                Sticker sticker = new Sticker(MultipleLayersView.this, bitmap, getWidth(), getHeight(), Sticker.Mode.MODE_PIC);
                if (faceInfo != null && faceInfo.getRect() != null) {
                    RectF face = new RectF();
                    // The face rect is mapped through backgroundMatrix from bitmap pixels into
                    // view pixels; e.g. scale 0.5 with offset (0, 100) maps face (200,300,400,500)
                    // to (100,250,200,350), giving a sticker 100 wide centred at (150,300).
                    backgroundMatrix.mapRect(face, faceInfo.getRect());
                    sticker.placeAt(face.centerX(), face.centerY(), face.width());
                }
                add(sticker);
            }

            @Override
            public void loadError(String error) {
            }
        });
    }

    /**
     * Renders the name in the item's style and adds it as a text sticker, then hands it to the
     * listener.
     */
    public void addTextSticker(String name, FrontPicItem item, OnStickerAddedListener listener) {
        StickerTextRenderer.renderText(name, item, new ImageLoadCallback() {
            @Override
            public void loadSucceed(Bitmap bitmap) {
                PicStickerLayer sticker = new PicStickerLayer(MultipleLayersView.this, name, item, bitmap, getWidth(), getHeight());
                add(sticker);
                // The listener gets the sticker after it is in the list and focused.
                listener.onStickerAdded(sticker);
            }

            @Override
            public void loadError(String error) {
            }
        });
    }

    /**
     * A null sticker is ignored and then does not count as an edit.
     */
    public void updateStickerText(PicStickerLayer sticker, String text) {
        if (sticker != null) {
            sticker.setText(text);
            editCount++;
        }
    }

    /**
     * The sticker must be non-null; the front image is applied by the sticker itself.
     */
    public void applyFrontItem(PicStickerLayer sticker, FrontItem item) {
        sticker.loadFrontImage(item);
        editCount++;
    }

    public void applyFrontPicItem(PicStickerLayer sticker, FrontPicItem item) {
        sticker.setPicItem(item);
        editCount++;
    }

    /**
     * The background at its own size with the stickers drawn on it where they show.
     */
    public Bitmap getBitmapWithStickerApplied() {
        // A mutable ARGB_8888 copy lets the canvas draw on it while the shown background stays
        // untouched; background must be set.
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix toBitmap = new Matrix();
        // Stickers live in view pixels, so the inverse matrix takes them to bitmap pixels; e.g.
        // with a fit scale of 0.5 each sticker comes out twice its on-screen size. The focus frame
        // and handles are not drawn here.
        backgroundMatrix.invert(toBitmap);
        canvas.concat(toBitmap);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        return result;
    }

    /**
     * Appending puts the new sticker on top in drawing and first in the hit test, and makes it the
     * focused one.
     */
    private void add(Sticker sticker) {
        stickers.add(sticker);
        focusSticker = sticker;
        editCount++;
        invalidate();
    }

    /**
     * Resetting first leaves an identity matrix whenever there is no background or no size.
     */
    private void fitBackground() {
        backgroundMatrix.reset();
        if (background == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit-inside scale, which may also enlarge a small bitmap: a 2000x1000 bitmap in a
        // 1080x1920 view gives min(0.54, 1.92) = 0.54, drawn 1080x540 and moved down by (1920 -
        // 540) / 2 = 690.
        float scale = Math.min(1f * getWidth() / background.getWidth(), 1f * getHeight() / background.getHeight());
        backgroundMatrix.setScale(scale, scale);
        backgroundMatrix.postTranslate((getWidth() - background.getWidth() * scale) / 2f,
                (getHeight() - background.getHeight() * scale) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBackground();
        // Only the change from no size to a real size fires the listener; later resizes refit the
        // background but do not move the stickers.
        if (oldw == 0 && oldh == 0 && w > 0 && h > 0 && viewInitListener != null) {
            viewInitListener.onViewInit(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            canvas.drawBitmap(background, backgroundMatrix, bitmapPaint);
        }
        // While comparing, neither the stickers nor the focus frame are drawn.
        if (comparing) {
            return;
        }
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (focusSticker != null) {
            float[] corners = focusSticker.getCorners();
            Path frame = new Path();
            frame.moveTo(corners[0], corners[1]);
            // Lines to top-right, bottom-right and bottom-left, then close back to top-left.
            for (int i = 2; i < 8; i += 2) {
                frame.lineTo(corners[i], corners[i + 1]);
            }
            frame.close();
            canvas.drawPath(frame, framePaint);
            for (int i = 0; i < 4; i++) {
                // Index 3 is the bottom-left edit handle, shown only for text stickers, matching
                // findHandle.
                if (i == 3 && focusSticker.getMode() != Sticker.Mode.MODE_TXT) {
                    continue;
                }
                canvas.drawCircle(corners[i * 2], corners[i * 2 + 1], handleRadius, handlePaint);
                // Dropping the baseline by a third of the radius roughly centres the letter
                // vertically in the circle.
                canvas.drawText(HANDLE_LABELS[i], corners[i * 2], corners[i * 2 + 1] + handleRadius / 3f, labelPaint);
            }
        }
    }

    /** The handle under the point: DELETE, FLIP, ROTATE, EDIT, or NONE. */
    private int findHandle(float x, float y) {
        float[] corners = focusSticker.getCorners();
        // Handle kinds in the same corner order as the corners array.
        int[] handles = {DELETE, FLIP, ROTATE, EDIT};
        for (int i = 0; i < 4; i++) {
            if (handles[i] == EDIT && focusSticker.getMode() != Sticker.Mode.MODE_TXT) {
                continue;
            }
            // When corners overlap on a small sticker, the first match in corner order wins.
            if (Math.hypot(x - corners[i * 2], y - corners[i * 2 + 1]) <= handleRadius * 1.5f) {
                return handles[i];
            }
        }
        return NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                // Only the focused sticker has handles, and they are checked before any sticker
                // body, so a handle lying over another sticker still wins.
                touchMode = focusSticker != null ? findHandle(x, y) : NONE;
                // A listener that takes the rotate tap stops the gesture here and the finger's
                // moves are ignored.
                if (touchMode == ROTATE && clickListener != null && clickListener.onRotateClick()) {
                    touchMode = NONE;
                    return true;
                }
                if (touchMode == NONE) {
                    // Searching from the end picks the topmost sticker; on a miss the mode stays
                    // NONE and focus is kept until the lift decides.
                    for (int i = stickers.size() - 1; i >= 0; i--) {
                        if (stickers.get(i).contains(x, y)) {
                            focusSticker = stickers.get(i);
                            touchMode = DRAG;
                            break;
                        }
                    }
                }
                invalidate();
                // Consuming ACTION_DOWN is what makes the rest of the gesture arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once set, moved stays true even if the finger returns near the down point.
                moved = moved || Math.hypot(x - downX, y - downY) > touchSlop;
                if (touchMode == DRAG) {
                    // Applies only the step since the previous event, so the sticker follows the
                    // finger without drift.
                    focusSticker.translate(x - lastX, y - lastY);
                } else if (touchMode == ROTATE) {
                    focusSticker.rotateScale(lastX, lastY, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                // Reset only after onTouchUp, which reads the mode of the finished gesture.
                touchMode = NONE;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture fires no action; moves already applied stay and are not
                // counted as an edit.
                touchMode = NONE;
                return true;
            default:
                return true;
        }
    }

    private void onTouchUp() {
        switch (touchMode) {
            case DELETE:
                // The sticker is removed unless a listener takes the delete itself by returning
                // true.
                if (clickListener == null || !clickListener.onDeleteClick()) {
                    stickers.remove(focusSticker);
                    focusSticker = null;
                    editCount++;
                }
                break;
            case FLIP:
                if (clickListener == null || !clickListener.onFlipClick()) {
                    focusSticker.flip();
                    editCount++;
                }
                break;
            case EDIT:
                if (clickListener != null) {
                    clickListener.onEditClick();
                }
                break;
            case DRAG:
                // A drag that moved is an edit; one that did not is a tap, reported with the
                // sticker's current list index.
                if (moved) {
                    editCount++;
                } else if (clickListener != null) {
                    clickListener.onStickerClick(focusSticker, stickers.indexOf(focusSticker));
                }
                break;
            case ROTATE:
                if (moved) {
                    editCount++;
                }
                break;
            default:
                // A tap on blank space clears focus and tells the listener; a drag on blank space
                // changes nothing.
                if (!moved) {
                    focusSticker = null;
                    if (clickListener != null) {
                        clickListener.onBlankClick();
                    }
                }
                break;
        }
    }
}
