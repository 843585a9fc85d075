package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the filter group of the GPUImage fork (no GL): its filters run one after
 * the other, in the order they were added. The framebuffer fields are kept for the app's groups
 * and stay null here.
 */
public class GPUImageFilterGroup extends GPUImageFilter {
    protected int[] mFrameBuffers;
    protected int[] mFrameBufferTextures;
    protected List<GPUImageFilter> mMergedFilters = new ArrayList<>();
    protected FloatBuffer mGLCubeBuffer;
    protected FloatBuffer mGLTextureBuffer;
    protected FloatBuffer mGLTextureFlipBuffer;

    private final List<GPUImageFilter> filters = new ArrayList<>();

    public GPUImageFilterGroup() {
    }

    /** Adds a filter at the end; mMergedFilters holds the filters with the nested groups flattened. */
    public void addFilter(GPUImageFilter filter) {
        if (filter == null) {
            return;
        }
        filters.add(filter);
        mMergedFilters.clear();
        for (GPUImageFilter each : filters) {
            if (each instanceof GPUImageFilterGroup) {
                mMergedFilters.addAll(((GPUImageFilterGroup) each).mMergedFilters);
            } else {
                mMergedFilters.add(each);
            }
        }
    }

    /** The filters in the order they were added (the live list). */
    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    /** Releases what the group holds before a capture. */
    public void prepareCapture() {
        destroyFramebuffers();
    }

    protected void destroyFramebuffers() {
    }

    /** The filters but the last make the picture; the last one draws it. */
    @Override
    public void draw(Canvas canvas, Bitmap input, Rect rect, int frameWidth, int frameHeight) {
        if (filters.isEmpty()) {
            super.draw(canvas, input, rect, frameWidth, frameHeight);
            return;
        }
        Bitmap picture = input;
        for (int n = 0; n < filters.size() - 1; n++) {
            picture = filters.get(n).applyTo(picture, input);
        }
        filters.get(filters.size() - 1).draw(canvas, picture, rect, frameWidth, frameHeight);
    }

    @Override
    public Bitmap applyTo(Bitmap input, Bitmap firstPass) {
        Bitmap picture = input;
        for (GPUImageFilter filter : filters) {
            picture = filter.applyTo(picture, firstPass);
        }
        return picture;
    }
}
