// Stand-in for OkServer 3's com.lzy.okserver.download.DownloadTask (not served): one file download over okhttp3.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.convert.FileConvert;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads the request's answer to folder/&lt;last URL path segment&gt; on the download pool and
 * tells its listeners (onStart, onProgress per whole percent, then onFinish or onError) on the
 * main thread.
 */
public class DownloadTask implements Runnable {
    public Progress progress = new Progress();
    private final Request<File, ? extends Request> request;
    private final Map<Object, DownloadListener> listeners = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private interface Event {
        void fire(DownloadListener listener);
    }

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.request = request;
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    public DownloadTask priority(int priority) {
        // The priority is only stored; the pool here runs tasks in arrival order, unlike OkServer,
        // which runs higher priorities first.
        progress.priority = priority;
        return this;
    }

    public DownloadTask extra1(Object extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    /**
     * This stand-in keeps no database, so there is nothing to store.
     */
    public DownloadTask save() {
        return this;
    }

    /**
     * Queues the download unless it is already waiting or running.
     */
    public void start() {
        // A finished task downloads again, and start works without save(), unlike OkServer, which
        // throws before save() and reports a finished task's file instead.
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
        progress.status = Progress.WAITING;
        progress.exception = null;
        post(listener -> listener.onStart(progress));
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    @Override
    public void run() {
        progress.status = Progress.LOADING;
        try (okhttp3.Response raw = request.getRawCall().execute()) {
            if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code());
            progress.fileName = FileConvert.fileNameOf(raw.request().url());
            File file = new File(progress.folder, progress.fileName);
            file.getParentFile().mkdirs();
            progress.filePath = file.getAbsolutePath();
            progress.totalSize = raw.body().contentLength();
            progress.currentSize = 0;
            // Writing always starts at byte 0 over any old file, unlike OkServer, which resumes
            // with a Range header from the bytes already saved.
            try (InputStream in = raw.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    int percent = (int) (progress.fraction * 100);
                    progress.currentSize += n;
                    if (progress.totalSize > 0) progress.fraction = (float) progress.currentSize / progress.totalSize;
                    if ((int) (progress.fraction * 100) != percent) post(listener -> listener.onProgress(progress));
                }
            }
            progress.fraction = 1;
            progress.status = Progress.FINISH;
            post(listener -> listener.onFinish(file, progress));
        } catch (Exception e) {
            progress.exception = e;
            progress.status = Progress.ERROR;
            post(listener -> listener.onError(progress));
        }
    }

    private void post(Event event) {
        main.post(() -> {
            for (DownloadListener listener : new ArrayList<>(listeners.values())) event.fire(listener);
        });
    }
}
