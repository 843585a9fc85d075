package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.nio.FloatBuffer;

/**
 * Stand-in for the base filter of the GPUImage fork (its renderer is not rebuilt; no
 * GL). It keeps the fork's level API and the members the app's filters override or call. The GL
 * hooks are kept but never called; the picture is made in software by applyTo, which draws the
 * filter's colour matrix if it has one and leaves the picture as it is otherwise.
 */
public class GPUImageFilter {

    /** Range kind of a level: RISE_FALL goes -100..100, RISE goes 0..100. */
    public enum LevelRange {
        RISE_FALL, RISE
    }

    protected int mGLProgId;
    protected int mGLAttribPosition;
    protected int mGLUniformTexture;
    protected int mGLAttribTextureCoordinate;
    protected int mOutputWidth;
    protected int mOutputHeight;
    protected boolean mIsInitialized;

    private int level;

    public GPUImageFilter() {
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
    }

    /** Sets the level the sliders give (0 until set). */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public LevelRange getLevelRange() {
        return LevelRange.RISE_FALL;
    }

    /** The colour change of this filter, or null when it is not one. */
    public ColorMatrix getColorMatrix() {
        return null;
    }

    /**
     * Makes this filter's picture from input. firstPass is the first pass of an enclosing
     * two-pass group (the input itself when there is none). May return input unchanged.
     */
    public Bitmap applyTo(Bitmap input, Bitmap firstPass) {
        ColorMatrix matrix = getColorMatrix();
        if (matrix == null) {
            return input;
        }
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(output).drawBitmap(input, 0, 0, paint);
        return output;
    }

    /**
     * Draws this filter's picture of input at rect, on a canvas that is a frameWidth x
     * frameHeight frame (the view, or a capture).
     */
    public void draw(Canvas canvas, Bitmap input, Rect rect, int frameWidth, int frameHeight) {
        canvas.drawBitmap(applyTo(input, input), null, rect, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    // GL hooks of the fork, kept for the app's filters; nothing calls them here.
    public void onInit() {
    }

    public void onDestroy() {
    }

    protected void onDrawArraysPre() {
    }

    public void onDraw(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    }

    public void onOutputSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    protected void runPendingOnDrawTasks() {
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public int getProgram() {
        return mGLProgId;
    }

    /** Queued GL work is dropped: there is no GL thread. */
    protected void runOnDraw(Runnable runnable) {
    }

    protected void setFloat(int location, float value) {
    }

    protected void a(int location, float[] values) {
    }

    protected void setInteger(int location, int value) {
    }

    protected void d(int location, float[] values) {
    }

    protected void setPoint(int location, PointF point) {
    }
}
