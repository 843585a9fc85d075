// Stand-in for OkGo 3's com.lzy.okgo.convert.FileConvert (not served).
package com.lzy.okgo.convert;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Writes the answer's body to a file: folder (default: "download" on external storage) and
 * file name (default: the last segment of the URL's path).
 */
public class FileConvert implements Converter<File> {
    private final String folder;
    private final String fileName;

    public FileConvert() {
        this(null, null);
    }

    public FileConvert(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public static String fileNameOf(okhttp3.HttpUrl url) {
        List<String> segments = url.pathSegments();
        return segments.get(segments.size() - 1);
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String dir = folder != null ? folder : Environment.getExternalStorageDirectory() + "/download";
        File file = new File(dir, fileName != null ? fileName : fileNameOf(response.request().url()));
        file.getParentFile().mkdirs();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        }
        return file;
    }
}
