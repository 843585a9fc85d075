// Stand-in for the Alibaba feedback SDK's com.alibaba.sdk.android.feedback.impl.FeedbackAPI (not
// served): a plain stand-in for a hosted feedback service; it only logs.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

/**
 * Opens the feedback screen of the hosted service; here there is none, so it logs the request.
 */
public class FeedbackAPI {
    private static final String TAG = "FeedbackAPI";
    private static Application application;

    public static void init(Application app, String appKey, String appSecret) {
        application = app;
    }

    public static void openFeedbackActivity() {
        Log.i(TAG, "feedback requested" + (application == null ? " before init" : ""));
    }
}
