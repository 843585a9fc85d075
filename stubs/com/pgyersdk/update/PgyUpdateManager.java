// Stand-in for the Pgyer SDK's com.pgyersdk.update.PgyUpdateManager (not served): reads the update
// JSON from the update server, which the "uups.server" setting points at this machine (see OkGo).
package com.pgyersdk.update;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * Asks the update server once per register: a non-empty answer is an available update, no answer
 * means none.
 */
public class PgyUpdateManager {
    public static final String UPDATE_URL = "http://update.example/update.json";
    private static UpdateManagerListener listener;

    public static void register(Activity activity, String packageName, UpdateManagerListener updateListener) {
        listener = updateListener;
        OkGo.<String>get(UPDATE_URL).tag(PgyUpdateManager.class).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (listener != updateListener) return;
                if (response.body() == null || response.body().trim().isEmpty()) {
                    updateListener.onNoUpdateAvailable();
                } else {
                    updateListener.onUpdateAvailable(response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (listener == updateListener) updateListener.onNoUpdateAvailable();
            }
        });
    }

    /**
     * No listener is called after this.
     */
    public static void unregister() {
        listener = null;
        OkGo.getInstance().cancelTag(PgyUpdateManager.class);
    }
}
