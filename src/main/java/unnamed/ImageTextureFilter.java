/*
 * GPU filter that draws a bitmap from BitmapCache in place of its input frame. loadImage records
 * the path and queues, on the GL thread, the replacement of the texture with one built from the
 * cached bitmap, and onInit repeats that load. onDrawArraysPre binds that texture on unit 3,
 * points the sampler uniform at it, and applies any custom coordinates given to setTextureCoords.
 * applyTo does the same drawing in software.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ImageTextureFilter extends jp.co.cyberagent.android.gpuimage.GPUImageFilter {
    private FloatBuffer textureCoordBuffer;
    private String imagePath;
    private boolean useMipmap = false;
    private int textureId = -1;

    /**
     * Uses the parent filter's default shaders.
     */
    public ImageTextureFilter() {
    }

    public ImageTextureFilter(String fragmentShader) {
        // The vertex shader passes texture coordinates through unchanged; the fragment shader
        // decides how they are used.
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        loadImage(imagePath, useMipmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        jp.co.cyberagent.android.gpuimage.OpenGlUtils.deleteTexture(textureId);
        // Reset so the binding step in onDrawArraysPre() does not bind a released id.
        textureId = -1;
    }

    public void setImagePath(String path) {
        loadImage(path, false);
    }

    public void loadImage(String path, boolean useMip) {
        // Stored so onInit() can reload the same image and mipmap choice later.
        this.imagePath = path;
        this.useMipmap = useMip;
        // The texture is replaced on the GL thread
        runOnDraw(() -> {
            jp.co.cyberagent.android.gpuimage.OpenGlUtils.deleteTexture(textureId);
            textureId = -1;
            // The cache is read with the imagePath field at run time, so when several loads are
            // queued each one uses the latest path, while useMip is the value given to this call.
            Bitmap texBitmap = BitmapCache.getInstance().get(imagePath);
            // A missing or recycled bitmap leaves textureId at -1, so nothing is bound at draw
            // time.
            if (texBitmap != null && !texBitmap.isRecycled()) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                textureId = jp.co.cyberagent.android.gpuimage.OpenGlUtils.loadTexture(
                        texBitmap,
                        -1, false, useMip);
            }
        });
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();

        // The image is sampled from texture unit 3
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // Points the input sampler at unit 3, so the shader samples the loaded image instead
            // of the frame bound by the parent.
            GLES20.glUniform1i(mGLUniformTexture, 3);
        }
        if (textureCoordBuffer != null) {
            // Replaces the coordinate pointer set by the parent, with two floats per vertex; a
            // null buffer keeps the parent's coordinates.
            GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false,
                    0, textureCoordBuffer);
            GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        }
    }

    /**
     * Software draw of the GL stand-in: the held image stretched over the picture, or the picture
     * itself while there is none.
     */
    @Override
    public Bitmap applyTo(Bitmap input, Bitmap firstPass) {
        Bitmap image = imagePath == null ? null : BitmapCache.getInstance().get(imagePath);
        if (image == null || image.isRecycled()) {
            return input;
        }
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(output).drawBitmap(image, null, new Rect(0, 0, input.getWidth(), input.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return output;
    }

    public void setTextureCoords(float[] textureCoords) {
        if (textureCoords == null) {
            textureCoordBuffer = null;
        } else {
            // Allocates four bytes per float in native byte order for GL, and position(0) rewinds
            // the buffer so GL reads from the first value.
            textureCoordBuffer =
                    ByteBuffer.allocateDirect(textureCoords.length * 4)
                            .order(ByteOrder.nativeOrder()).asFloatBuffer();
            textureCoordBuffer.put(textureCoords).position(0);
        }
    }
}
