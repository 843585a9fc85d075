/*
 * Detects MIUI by reading the system build properties file once and caching it, and converts dp
 * and sp to pixels with the system display metrics. loadBuildProps fills the shared Properties
 * under a lock on first use, and isMiui checks for a single key.
 */
package com.teldatec.uups.widget.slider;

import android.content.res.Resources;
import android.os.Environment;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class SystemUtils {
    private static final File BUILD_PROP_FILE = new File(Environment.getRootDirectory(), "build.prop");
    private static final Object lock = new Object();
    private static Properties buildProp;

    private static Properties loadBuildProps() {
        synchronized (lock) {
            // The file is loaded once. If reading fails, the empty Properties stays cached, so the
            // file is not read again and isMiui returns false.
            if (buildProp == null) {
                buildProp = new Properties();
                try (FileInputStream in = new FileInputStream(BUILD_PROP_FILE)) {
                    buildProp.load(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buildProp;
    }

    public static boolean isMiui() {
        final Properties properties = loadBuildProps();

        return properties.containsKey("ro.miui.ui.version.name");
    }

    static int dpToPx(final int dp) {
        // Uses the system metrics rather than the app's, and truncates: 10 dp at density 2.75 is
        // 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    static int spToPx(final int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
