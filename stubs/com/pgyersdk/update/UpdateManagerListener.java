// Stand-in for the Pgyer SDK's com.pgyersdk.update.UpdateManagerListener (not served).
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okserver.OkDownload;

import java.io.File;

/**
 * Hears the update check; startDownloadTask downloads the new package.
 */
public abstract class UpdateManagerListener {
    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    /**
     * Downloads url into the app's external "Download" folder.
     */
    public static void startDownloadTask(Activity activity, String url) {
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        OkDownload.request(url, OkGo.<File>get(url)).folder(folder.getAbsolutePath()).start();
    }
}
