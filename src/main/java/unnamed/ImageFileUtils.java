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
     * /a/b/img.jpg becomes /a/b/img_complete.jpg. Throws if the file does not exist.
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
            startIndex = 0;
        }
        String beforeName = originName.substring(0, startIndex);
        String afterName = originName.substring(startIndex + 1, originName.length());
        String destName = parentPath + File.separator + beforeName + "_complete" + "." + afterName;
        File destFile = new File(destName);
        originFile.renameTo(destFile);
    }

    /**
     * Returns a name, not a full path, and keeps the last slash, e.g. "/a/img.jpg" gives
     * "/img_complete.jpg". A name without a dot makes substring throw.
     */
    public static String getCompleteName(String originPath) {
        int fileNamePos = originPath.lastIndexOf("/");
        if (fileNamePos < 0) {
            fileNamePos = 0;
        }
        String imageName = originPath.substring(fileNamePos, originPath.length());
        int startIndex = imageName.lastIndexOf(".");
        String beforeName = imageName.substring(0, startIndex);
        String afterName = imageName.substring(startIndex + 1, imageName.length());
        String destName = beforeName + "_complete" + "." + afterName;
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
