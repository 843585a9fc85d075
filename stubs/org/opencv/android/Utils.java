// Stand-in for OpenCV's Android-only org.opencv.android.Utils (its AAR has Android natives only):
// the same pixel copy between Bitmap and Mat, in Java over the served desktop bindings.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * Copies pixels between a Bitmap and a Mat (RGBA, 8 bits a channel).
 */
public class Utils {

    /**
     * Fills mat with the bitmap as CV_8UC4 RGBA.
     */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            data[i * 4] = (byte) (pixel >> 16);
            data[i * 4 + 1] = (byte) (pixel >> 8);
            data[i * 4 + 2] = (byte) pixel;
            data[i * 4 + 3] = (byte) (pixel >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    /**
     * Writes a CV_8UC1 (grey), CV_8UC3 (RGB) or CV_8UC4 (RGBA) mat into a bitmap of its size.
     */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int width = mat.cols();
        int height = mat.rows();
        int channels = mat.channels();
        byte[] data = new byte[width * height * channels];
        mat.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int at = i * channels;
            int r = data[at] & 0xff;
            int g = channels == 1 ? r : data[at + 1] & 0xff;
            int b = channels == 1 ? r : data[at + 2] & 0xff;
            int a = channels == 4 ? data[at + 3] & 0xff : 0xff;
            pixels[i] = a << 24 | r << 16 | g << 8 | b;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
