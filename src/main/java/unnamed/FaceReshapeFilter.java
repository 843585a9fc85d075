package unnamed;

import com.teldatec.uups.api.model.commen.face.FaceInfo;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Face warp from the face's landmarks to the edited points (mesh lines drawn when enabled). It
 * keeps the face, the picture size, the edited points and the flags; the GL stand-in draws the
 * picture unwarped.
 */
public class FaceReshapeFilter extends GPUImageFilter {
    private FaceInfo faceInfo;
    private int imageWidth;
    private int imageHeight;
    private float[] landmarks;
    private boolean linesEnabled;
    private boolean debugEnabled;

    public void setFaceInfo(FaceInfo faceInfo, int imageWidth, int imageHeight) {
        this.faceInfo = faceInfo;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public void setLandmarks(float[] landmarks) {
        this.landmarks = landmarks;
    }

    public void setLinesEnabled(boolean linesEnabled) {
        this.linesEnabled = linesEnabled;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }
}
