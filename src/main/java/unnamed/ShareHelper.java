package unnamed;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a picture to one platform through the share SDK.
 */
public class ShareHelper {

    public static void shareToPlatform(Activity activity, UMImage image, SHARE_MEDIA platform, UMShareListener listener) {
        new ShareAction(activity).setPlatform(platform).withMedia(image).setCallback(listener).share();
    }
}
