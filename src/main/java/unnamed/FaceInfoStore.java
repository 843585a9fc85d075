package unnamed;

import com.teldatec.uups.api.model.commen.face.FaceInfo;

/**
 * Process-wide holder of the face the user is editing.
 */
public class FaceInfoStore {
    private static FaceInfo currentFace;

    public static void setCurrentFace(FaceInfo faceInfo) {
        currentFace = faceInfo;
    }
}
