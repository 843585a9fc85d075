/*
 * Shows the original picture through a GPU filter chain whose last stage is a mesh filter fed by a
 * pluggable adapter, and renders the edited result offscreen at full resolution. The adapter turns
 * slider offsets and line positions into vertices and texture coordinates, and supplies the
 * on-screen bitmap rectangle. When the adapter or the image changes, rebuildFilter creates a new
 * mesh filter and swaps it into the group's last slot on the GL thread. An adapter must be set
 * before the image is placed, because the placement callback reads it.
 */
package com.teldatec.uups.moudles.rise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import unnamed.DebugLog;
import unnamed.FilterChainGroup;
import unnamed.RiseFilter;

public class RiseGpuImageView extends TeldaTecGPUPicImageView {
    private static final String TAG = "RiseGpuImageView";
    /**
     * Null until the first setRiseDataAdapter call, and most methods here dereference it without a
     * check.
     */
    private RiseDataAdapter dataAdapter;
    private RiseFilter riseFilter;
    private FilterChainGroup filterGroup;
    /**
     * Rates are mapped by the overlay so that -1 is the start edge, 0 the centre and 1 the far
     * edge.
     */
    public interface RateListener{
        public void onHorizontalRateChange(float leftRate, float rightRate);
        public void onVerticalRateChange(float topRate, float bottomRate);
    }
    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        super.initAttributes(context, attrs);
        // The filter group is installed here during attribute setup, and resetImage calls
        // initFilter again to install a fresh one.
        initFilter();
    }

    public interface  RiseDataAdapter{
        public boolean applyOffset(float y);
        public float[] getVertices();
        public float[] getTextureCoords();
        public void clearData();
        public void initData();
        public void setTransformValues(float[] values);
        public void setPositions(int width, int height, List<Float> positions);
        public void setSmilingMode(boolean isSmiling);
        public Rect computeBitmapRect(int width, int height);
        float[] getValues();
    }

    public RiseGpuImageView(Context context) {
        super(context);
    }

    public RiseGpuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private void initFilter(){
        filterGroup = new FilterChainGroup();
        GPUImageFilter lastFilter = new GPUImageFilter();
        filterGroup.setLastFilter(lastFilter);
        getGPUImage().setFilter(filterGroup);
        // The picture fills 0.8 of the view, which matches the 0.8 factor used when sizing the
        // offscreen capture.
        getGPUImage().setDisplayRatio(0.8f);
        getGPUImage().runWhenPlaced(()->{
            // Once the picture is placed, the placement cube is passed to the adapter so its mesh
            // matches where the picture sits. Then a fresh filter is built and offset 0 is
            // applied.
            float[] values = getGPUImage().getPlacementCube();
            dataAdapter.setTransformValues(values);
            rebuildFilter();
            applyProgress(0);
        });
    }
    public boolean applyProgress(int offset){
        // Vertices are re-uploaded and a render is requested only when the adapter reports that it
        // applied the offset; otherwise the frame stays as it was.
        boolean isApplied = dataAdapter.applyOffset(offset);
        if(isApplied){
            riseFilter.setVertices(dataAdapter.getVertices());
            requestRender();
         }
        return isApplied;
    }
    public void setLinePositions(List<Float> positions){
        DebugLog.logError("zhangc","postions="+positions);
        // Positions are in view pixels, so the measured size is passed with them, and both
        // vertices and texture coordinates are refreshed.
        dataAdapter.setPositions(getMeasuredWidth(),getMeasuredHeight(),positions);
        riseFilter.setVertices(dataAdapter.getVertices());
        riseFilter.setTextureCoords(dataAdapter.getTextureCoords());
    }
    public RiseDataAdapter getRiseDataAdapter(){
        return dataAdapter;
    }
    public void setRiseDataAdapter(RiseDataAdapter riseDataAdapter){
        if(dataAdapter!=null){
            // Switching copies the outgoing adapter's transform values into the incoming one so
            // the new mesh keeps the same placement, then rebuilds and applies offset 0. The very
            // first adapter is only stored.
            riseDataAdapter.setTransformValues(dataAdapter.getValues());
            dataAdapter = riseDataAdapter;
            rebuildFilter();
            dataAdapter.applyOffset(0);
        }else {
            dataAdapter = riseDataAdapter;
        }
    }
    public void rebuildFilter(){
        RiseFilter lastFilter = new RiseFilter();
        // initData and setSmilingMode(true) run on each rebuild, before the initial vertices and
        // texture coordinates are read.
        dataAdapter.initData();
        dataAdapter.setSmilingMode(true);
        float[] vertices = dataAdapter.getVertices();
        lastFilter.setVertices(vertices);
        float[] texture = dataAdapter.getTextureCoords();
        lastFilter.setTextureCoords(texture);
        // riseFilter points at the new filter at once, so later setVertices calls reach it even
        // before the GL thread has swapped it into the group.
        riseFilter = lastFilter;
        getGPUImage().runOnGLThread(()->filterGroup.setLastFilter(lastFilter));
        setFilter(filterGroup);
    }
    public void resetImage() {
        setImage(BitmapHolder.getOriginBitmap());
        initFilter();
    }

    @Override
    public Rect getBitmapRect() {
        return dataAdapter.computeBitmapRect(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public Bitmap getBitmapWithFilterApplied() {
        filterGroup.prepareCapture();
        GPUImageView.Size size = getOffscreenViewPortSize();
        int width = getMeasuredWidth();
        // The on-screen bitmap rectangle is scaled by offscreen width over view width. For
        // example, a 3750 px wide offscreen size on a 1080 px wide view scales by about 3.47. Each
        // compound assignment truncates the result back to int.
        float ratio = 1f * size.width / width;
        Rect rect = getBitmapRect();
        rect.left *= ratio;
        rect.right *= ratio;
        rect.top *= ratio;
        rect.bottom *= ratio;
        return getGPUImage().getFrameCrop(null,size.width,size.height,rect);
    }

    // The picture is shown at 0.8 of the view, so the offscreen size is scaled up to keep full resolution
    private GPUImageView.Size getOffscreenViewPortSize() {
        // Whichever side limits the fit decides the size. A 1080x1920 view (ratio 0.5625) with a
        // 3000x4000 bitmap (ratio 0.75) is width-limited, giving 3000/0.8 = 3750 wide and
        // 3750/0.5625 ≈ 6666 high; a view wider than the bitmap makes height the limit instead.
        Bitmap src = BitmapHolder.getOriginBitmap();
        int gl_w = getMeasuredWidth();
        int gl_h = getMeasuredHeight();
        int bitmap_w = src.getWidth();
        int bitmap_h = src.getHeight();
        float gl_ratio = 1f * gl_w / gl_h;
        float bitmap_ratio = 1f * bitmap_w / bitmap_h;
        int offscreen_w, offscreen_h;
        if (Float.compare(gl_ratio, bitmap_ratio) < 0) {
            offscreen_w = (int) (bitmap_w / 0.8f);
            offscreen_h = (int) (offscreen_w / gl_ratio);
        } else {
            offscreen_h = (int) (bitmap_h / 0.8f);
            offscreen_w = (int) (offscreen_h * gl_ratio);
        }
        return new GPUImageView.Size(offscreen_w, offscreen_h);
    }
}
