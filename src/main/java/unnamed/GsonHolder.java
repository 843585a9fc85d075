/*
 * Creates one shared Gson lazily on first request, locking only while it is still null, and
 * returns that same instance afterwards.
 */
package unnamed;

import com.google.gson.Gson;

public class GsonHolder {
    private static Gson gson;

    public static Gson getGson() {
        if (null == gson) {
            synchronized (GsonHolder.class) {
                if (null == gson) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }
}
