/*
 * GPU radial blur whose shaders are read from raw resources. Blur size, center and inner and outer
 * radii are kept in fields so onInit can send them once the uniform locations are known. Each
 * setter stores its value and also sends it to the matching uniform. The view size is sent before
 * every draw.
 */
package unnamed;

import android.opengl.GLES20;

import com.teldatec.uups.R;

import java.nio.FloatBuffer;

public class RadialBlurFilter extends jp.co.cyberagent.android.gpuimage.GPUImageFilter {
    private float outsideRadius;
    private float insideRadius;
    private float centerX;
    private float centerY;
    private int viewSizeLocation;
    private int blurSizeLocation;
    private int centerPointLocation;
    private int insideRadiusLocation;
    private int outsideRadiusLocation;
    protected float blurSize = 2.3f;

    public RadialBlurFilter() {
        super(GlUtils.readShaderFromRawResource(R.raw.teldatec_blur_vertex),
                GlUtils.readShaderFromRawResource(R.raw.teldatec_blur));
    }

    public RadialBlurFilter(float blurSize) {
        this();
        // Stored after the shaders are read, and it reaches the shader in onInit.
        this.blurSize = blurSize;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // The output size is sent again on each draw, so the shader follows size changes.
        GLES20.glUniform2fv(viewSizeLocation, 1, FloatBuffer.wrap(new float[]{mOutputWidth, mOutputHeight}));
    }

    @Override
    public void onInit() {
        super.onInit();
        // Locations are looked up after super.onInit(), since they need the program getProgram() returns.
        viewSizeLocation = GLES20.glGetUniformLocation(getProgram(), "viewSize");
        blurSizeLocation = GLES20.glGetUniformLocation(getProgram(), "mBlurSize");
        centerPointLocation = GLES20.glGetUniformLocation(getProgram(), "center_point");
        insideRadiusLocation = GLES20.glGetUniformLocation(getProgram(), "insideRadius");
        outsideRadiusLocation = GLES20.glGetUniformLocation(getProgram(), "outsideRadius");
        setFloat(outsideRadiusLocation, outsideRadius);
        setFloat(insideRadiusLocation, insideRadius);
        a(centerPointLocation, new float[]{centerX, centerY});
        setFloat(blurSizeLocation, blurSize);
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
        // The field is read when the queued task runs, so several quick calls end with the last
        // value.
        runOnDraw(() -> setFloat(blurSizeLocation, RadialBlurFilter.this.blurSize));
    }

    public void setCenterPoint(float[] centerPoint) {
        // A null array is ignored; otherwise its first two values are the x and y of the center.
        if (centerPoint != null) {
            centerX = centerPoint[0];
            centerY = centerPoint[1];
            a(centerPointLocation, centerPoint);
        }
    }

    public void setInsideRadius(float insideRadius) {
        this.insideRadius = insideRadius;
        setFloat(insideRadiusLocation, insideRadius);
    }

    public void setOutsideRadius(float outsideRadius) {
        this.outsideRadius = outsideRadius;
        setFloat(outsideRadiusLocation, outsideRadius);
    }
}
