package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

/**
 * Group of two passes: the first filter makes the first pass (no first filter: the picture as it
 * is), then the second filter draws the picture with that first pass at hand, as the mask
 * blends need it. Either filter can be replaced.
 */
public class TwoPassFilterGroup extends GPUImageFilterGroup {
    private GPUImageFilter firstFilter;
    private GPUImageFilter secondFilter;

    public TwoPassFilterGroup() {
    }

    public TwoPassFilterGroup(GPUImageFilter first, GPUImageFilter second) {
        replaceFirstFilter(first);
        replaceSecondFilter(second);
    }

    public void replaceFirstFilter(GPUImageFilter filter) {
        firstFilter = filter;
        rebuild();
    }

    public void replaceSecondFilter(GPUImageFilter filter) {
        secondFilter = filter;
        rebuild();
    }

    private void rebuild() {
        getFilters().clear();
        addFilter(firstFilter);
        addFilter(secondFilter);
    }

    @Override
    public void draw(Canvas canvas, Bitmap input, Rect rect, int frameWidth, int frameHeight) {
        canvas.drawBitmap(applyTo(input, input), null, rect, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    @Override
    public Bitmap applyTo(Bitmap input, Bitmap firstPass) {
        Bitmap first = firstFilter == null ? input : firstFilter.applyTo(input, input);
        return secondFilter == null ? first : secondFilter.applyTo(input, first);
    }
}
