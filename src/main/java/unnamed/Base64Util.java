/*
 * Thin wrappers over Android Base64 using DEFAULT flags, so encoded output includes padding and
 * line breaks.
 */
package unnamed;

import android.util.Base64;

public class Base64Util {
    public static byte[] base64Decode(byte[] input) {
        return Base64.decode(input, Base64.DEFAULT);
    }

    public static byte[] base64Encode(byte[] input) {
        return Base64.encode(input, Base64.DEFAULT);
    }
}
