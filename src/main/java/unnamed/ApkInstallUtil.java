/*
 * Package helpers built on Android intents and PackageManager. installApk and uninstallPackage
 * only open the system screens. isApkInstalled reads an archive's package name with
 * getApkPackageName and then looks for that name among the device's installed packages.
 * readMetaInfValue opens the running app's own APK as a zip and takes a value from the name of a
 * META-INF entry.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkInstallUtil {

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.fromFile(file);
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(data, type);
        // Starting an activity from a context that is not an Activity needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void uninstallPackage(Context context, String packageName) {
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
        context.startActivity(intent);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // Collects the names of all installed packages, fetched with no extra info flags; a null
        // list leaves the name list empty, so the result is false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    public static boolean isApkInstalled(Context context, File apkFile) {
        // The check is by package name only, so any installed app with that name counts, whatever
        // its version.
        String packageName = getApkPackageName(context, apkFile.getAbsolutePath());
        return isPackageInstalled(context, packageName);
    }

    public static String getApkPackageName(Context context, String apkFilePath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(
                apkFilePath, PackageManager.GET_ACTIVITIES);
        ApplicationInfo appInfo = null;
        // Null info means the file could not be read as an APK, and the caller then gets null.
        if (info != null) {
            appInfo = info.applicationInfo;
            return appInfo.packageName;
        }
        return null;
    }

    // Returns what follows "META-INF/<key>" in the first matching entry of the installed APK
    public static String readMetaInfValue(Context context, String key) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String sourceDir = appInfo.sourceDir;

        String channel = "";
        String metaInfPath = "META-INF/" + key;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // Only the first entry whose name starts with META-INF/<key> is used, taken in the
            // zip's own entry order.
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(metaInfPath)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // On an I/O failure channel stays empty, which leads to an empty result below.
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Example with key "channel": entry "META-INF/channel_abc" splits into "META-INF/" and
        // "_abc", so "_abc" is returned. An entry named exactly "META-INF/channel" splits into one
        // part and gives "".
        String[] split = channel.split(key);
        if (split.length >= 2) {
            return channel.substring(metaInfPath.length());
        } else {
            return "";
        }
    }
}
