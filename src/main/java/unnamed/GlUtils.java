package unnamed;

import com.teldatec.uups.CameraApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the text of the app's shader resources in res/raw.
 */
public class GlUtils {

    public static String readShaderFromRawResource(int rawId) {
        try (InputStream in = CameraApplication.getInstance().getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            DebugLog.logError("GlUtils", e.toString());
            return null;
        }
    }

    /**
     * The resource as it is stored: its encoding is not undone here, and the GL stand-in compiles
     * no shader.
     */
    public static String readEncodedRawResource(int rawId) {
        return readShaderFromRawResource(rawId);
    }
}
