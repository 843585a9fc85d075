package com.teldatec.uups;

import android.app.Activity;
import android.app.Application;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

import unnamed.ActivityStack;

/**
 * The application: holds the instance the helpers read their context from, and sets up the
 * feedback SDK when the app starts.
 */
public class CameraApplication extends Application {

    private static final String FEEDBACK_APP_KEY = "YOUR_FEEDBACK_APP_KEY";
    private static final String FEEDBACK_APP_SECRET = "YOUR_FEEDBACK_APP_SECRET";

    private static CameraApplication instance;

    public static CameraApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initFeedback();
    }

    /**
     * The screen on top of the app's stack; the undo managers post their UI work to it.
     */
    public Activity getTopActivity() {
        return ActivityStack.getInstance().top();
    }

    /**
     * (Re)initialises the feedback SDK, so its screen follows the language chosen in settings.
     */
    public void initFeedback() {
        FeedbackAPI.init(this, FEEDBACK_APP_KEY, FEEDBACK_APP_SECRET);
    }
}
