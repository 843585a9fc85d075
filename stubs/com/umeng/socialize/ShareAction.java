// Stand-in for Umeng share's com.umeng.socialize.ShareAction (not served): a plain stand-in with no
// social platforms; it writes the shared picture into the app's "share" folder.
package com.umeng.socialize;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shares one picture to one platform: onStart, then the JPEG is written to
 * &lt;files dir&gt;/share/&lt;PLATFORM&gt;_&lt;millis&gt;.jpg, then onResult (onError if it could not be written).
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        File dir = new File(activity.getFilesDir(), "share");
        dir.mkdirs();
        File file = new File(dir, platform + "_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            image.asBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
            listener.onResult(platform);
        } catch (IOException e) {
            listener.onError(platform, e);
        }
    }
}
