/*
 * Runs portrait segmentation on a bitmap as an Observable. The bitmap is converted to an OpenCV
 * Mat, SegmentationEngine fills a mask Mat, and the mask is emitted on a zero result or an error
 * is raised otherwise. applyMask keeps source pixels only where the mask is set.
 */
package unnamed;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class SegmentationHelper {

    public static Observable<Mat> segmentMask(Bitmap srcImage, float rateX, float rateY) {
        return Observable.create((ObservableOnSubscribe<Mat>) source -> {
            Mat src = new Mat();
            Utils.bitmapToMat(srcImage, src);
            Mat mask = new Mat();
            // Stays -2 if the engine call throws, which is then reported as an error.
            long result = -2;
            try {
                result = SegmentationEngine.getInstance()
                        .getSegmentMask(src.getNativeObjAddr(), mask.getNativeObjAddr(), rateX, rateY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(result!=0){
                source.onError(new Exception("getSegmentMask errorCode="+result));
            }else{
                source.onNext(mask);
            }
        });
    }

    public static Mat applyMask(Mat src, Mat mask) {
        Mat base = Mat.zeros(src.size(), org.opencv.core.CvType.CV_8UC1);
        src.copyTo(base, mask);
        return base;
    }
}
