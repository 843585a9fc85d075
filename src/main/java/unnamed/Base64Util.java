package unnamed;

import android.util.Base64;

public class Base64Util {
    /**
     * Flag 0 is Base64.DEFAULT: the standard alphabet with padding.
     */
    public static byte[] base64Decode(byte[] input) {
        return Base64.decode(input, 0);
    }

    public static byte[] base64Encode(byte[] input) {
        return Base64.encode(input, 0);
    }
}
