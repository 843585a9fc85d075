// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (not served).
package com.umeng.socialize;

import android.content.Context;

/**
 * The share service's handle; this stand-in holds nothing to release.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void release() {
    }
}
