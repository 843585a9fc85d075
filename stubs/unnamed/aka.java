// Stand-in for the obfuscated analytics agent `aka` (an analytics SDK's facade, not served and not
// named for sure, so its obfuscated name stays): plain, sends nothing.
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Session, page and event reports; each is a no-op.
 */
public class aka {
    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void a(String id) {
    }

    public static void b(String id) {
    }

    public static void c(String id) {
    }

    public static void b() {
    }

    public static void c(Context context, String eventId) {
    }

    public static void a(Context context, String eventId, Map<String, String> params) {
    }
}
