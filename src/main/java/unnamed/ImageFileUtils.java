package unnamed;

import android.content.Context;

import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.FrontItem;
import com.teldatec.uups.api.model.http.FrontPicItem;
import com.teldatec.uups.core.AppConstants;

import java.io.File;

public class ImageFileUtils {
    /**
     * Renames the file in place, inserting "_complete" before the last extension, e.g.
     * /a/b/img.jpg becomes /a/b/img_complete.jpg, or at the end of a name without one. Throws if
     * the file does not exist.
     */
    public static void markAsComplete(String filepath) throws Exception {
        File originFile = new File(filepath);
        if (!originFile.exists()) {
            throw new Exception("origin file is not exists");
        }
        String parentPath = originFile.getParent();
        String originName = originFile.getName();
        int startIndex = originName.lastIndexOf(".");
        if (startIndex < 0) {
            startIndex = originName.length();
        }
        String beforeName = originName.substring(0, startIndex);
        String afterName = originName.substring(startIndex, originName.length());
        String destName = parentPath + File.separator + beforeName + "_complete" + afterName;
        File destFile = new File(destName);
        originFile.renameTo(destFile);
    }

    /**
     * Returns a name, not a full path, and keeps the last slash, e.g. "/a/img.jpg" gives
     * "/img_complete.jpg"; a name without a dot gets "_complete" at its end, as markAsComplete does.
     */
    public static String getCompleteName(String originPath) {
        int fileNamePos = originPath.lastIndexOf("/");
        if (fileNamePos < 0) {
            fileNamePos = 0;
        }
        String imageName = originPath.substring(fileNamePos, originPath.length());
        int startIndex = imageName.lastIndexOf(".");
        if (startIndex < 0) {
            startIndex = imageName.length();
        }
        String beforeName = imageName.substring(0, startIndex);
        String afterName = imageName.substring(startIndex, imageName.length());
        String destName = beforeName + "_complete" + afterName;
        return destName;
    }

    /**
     * Any item that is not a FrontPicItem is cast to FrontItem, so other BaseItem types throw
     * ClassCastException.
     */
    public static String buildImageUrl(BaseItem item) {
        String url;
        if (item instanceof FrontPicItem) {
            url = "http://images.example/pics/" + ((FrontPicItem) item).getFrontUrl();
        } else {
            url = "http://images.example/pics/" + ((FrontItem) item).getFrontUrl();
        }
        return url;
    }

    /**
     * A new, not yet written JPEG file in the album folder for the camera to fill.
     */
    public static File createImageFile(Context context) {
        File dir = new File(AppConstants.getDcimAlbumDir());
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
