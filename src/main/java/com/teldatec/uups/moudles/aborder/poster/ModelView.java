package com.teldatec.uups.moudles.aborder.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 模型视图
 * <p>
 * 模型视图类，继承自View类，用于显示模型和处理用户触摸事件。
 */
public class ModelView extends View {
    private PosterModel model;
    private Bitmap result;
    private boolean needsFit = true;

    public ModelView(Context context) {
        super(context);
    }

    public ModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Model and its sourceBitmap must be non-null. Clearing the touch flag makes the next frames
     * place layers from their regions again; the next draw fits the new model to the view.
     */
    public void setModel(PosterModel model) {
        this.model = model;
        this.model.setView(this);
        modelWidth = model.sourceBitmap.getWidth();
        modelHeight = model.sourceBitmap.getHeight();
        model.touching = false;
        needsFit = true;
        requestLayout();
        invalidate();
    }

    int modelWidth = 0;
    int modelHeight = 0;

    /**
     * 测量模型视图的尺寸
     *
     * @param widthMeasureSpec  视图宽度的测量规格
     * @param heightMeasureSpec 视图高度的测量规格
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxWidth = getDefaultSize(0, widthMeasureSpec);
        int maxHeight = getDefaultSize(0, heightMeasureSpec);
        // The smaller ratio keeps the bitmap's aspect ratio inside the given space. With 1000x1000
        // available and a 500x1000 model, min(2, 1) = 1, so the view is 500x1000. With no model
        // both sizes are 0, and the size truncates to 0x0.
        double ratio = Math.min(((double) maxWidth) / modelWidth, ((double) maxHeight) / modelHeight);
        setMeasuredDimension((int) (modelWidth * ratio), (int) (ratio * modelHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (model == null || getWidth() == 0) {
            return;
        }
        // Runs on the first draw with a nonzero width after each setModel.
        if (needsFit) {
            model.resize(getWidth());
            needsFit = false;
        }
        model.draw(canvas);
    }

    public void release() {
        if (model != null) {
            model.release();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result;
        if (model != null) {
            result = this.model.onTouchEvent(e);
            invalidate();
        } else {
            result = super.onTouchEvent(e);
        }
        return result;
    }

    /**
     * 获取结果图像
     *
     * @return 返回结果图像
     */
    public Bitmap getResult() {
        model.resetLayers();
        invalidate();
        // Needs a laid-out view, because createBitmap rejects a zero width or height.
        result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        draw(canvas);
        return result;
    }

    public void setOnLayerSelectListener(LayerSelectListener selectListener) {
        if (this.model != null) {
            this.model.setLayerSelectListener(selectListener);
        }
    }
}
