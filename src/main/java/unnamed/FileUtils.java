/*
 * Writes and reads whole text files, and deletes files before asking the media scanner to refresh.
 * saveText replaces any existing file and creates missing parent folders. readText returns the
 * whole content decoded as UTF-8, or null on any failure. Both deleteFile overloads call
 * notifyMediaScanner afterwards, whether or not a file was actually removed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Returns the filename it was given even when writing fails; a failure shows only in the log.
     * FileWriter encodes with the platform default charset.
     */
    public static String saveText(String filename, String content) {
        try {
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }

            String filepath = file.getParent();
            File filedir = new File(filepath);
            if (!filedir.exists()) {
                filedir.mkdirs();
            }

            file.createNewFile();
            FileWriter fw = new FileWriter(file);
            fw.write(content);
            fw.close();

            DebugLog.logError(TAG, "save Text succeed:" + content);
        } catch (Exception e) {
            DebugLog.logError(TAG, "save Text filed");
            e.printStackTrace();
        }
        return filename;
    }


    public static void deleteFile(Context context, String filename) {
        File file = new File(filename);
        if (file.exists()) {
            file.delete();
        }
        notifyMediaScanner(context, file);
    }

    /**
     * A null file is allowed: nothing is deleted, and the scanner is still notified for the
     * storage root.
     */
    public static void deleteFile(Context context, File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
        notifyMediaScanner(context, file);
    }

    public static void notifyMediaScanner(Context context, File file) {
        // From API 19, the external storage root is scanned, and so is the file path when one is
        // given. Older releases get an ACTION_MEDIA_MOUNTED broadcast for the storage root
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] paths = new String[]{Environment.getExternalStorageDirectory().toString()};
            MediaScannerConnection.scanFile(context, paths, null, null);
            if (file != null) {
                String[] paths2 = new String[]{file.getAbsolutePath()};
                MediaScannerConnection.scanFile(context, paths2, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            }
        } else {
            String relationDir = Environment.getExternalStorageDirectory().toString();
            Uri uri = Uri.parse("file://" + relationDir);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
        }
    }


    public static String readText(String filePath) {
        InputStreamReader reader = null;
        String encoding = "utf-8";
        StringWriter writer = new StringWriter();
        // The file is read in 1024-char chunks into a StringWriter until read returns -1, so an
        // empty file gives an empty string.
        char cbuf[] = new char[1024];
        String result = null;
        try {
            //初始化输入输出流
            if (encoding != null && !"".equals(encoding.trim())) {
                reader = new InputStreamReader(new FileInputStream(filePath), encoding);
            } else {
                reader = new InputStreamReader(new FileInputStream(filePath));
            }

            int len = -1;
            //开始读取数据
            while (-1 != (len = reader.read(cbuf))) {
                writer.write(cbuf, 0, len);
            }

            DebugLog.logError(TAG, "file2String  succeed:" + writer.toString());
            result = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
