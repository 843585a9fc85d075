package unnamed;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class SegmentationHelper {

    /**
     * Emits one mask Mat or an error; rateX and rateY go to the engine unchanged.
     */
    public static auc<Mat> segmentMask(Bitmap srcImage, float rateX, float rateY) {
        return auc.a((aue<Mat>) source -> {
            Mat src = new Mat();
            Utils.bitmapToMat(srcImage, src);
            Mat mask = new Mat();
            // Stays -2 if the engine throws, so an exception also ends in an error.
            long result = -2;
            try {
                result = SegmentationEngine.getInstance()
                        .getSegmentMask(src.x(), mask.x(), rateX, rateY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any nonzero code is an error, including -1 when no native handle exists.
            if(result!=0){
                source.a(new Exception("getSegmentMask errorCode="+result));
            }else{
                source.a(mask);
            }
        });
    }

    public static Mat applyMask(Mat src, Mat mask) {
        Mat base = Mat.d(src.p(), org.opencv.core.b.l);
        src.a(base, mask);
        return base;
    }
}
