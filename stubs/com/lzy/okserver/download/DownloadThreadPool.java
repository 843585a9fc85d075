// Stand-in for OkServer 3's com.lzy.okserver.download.DownloadThreadPool (not served).
package com.lzy.okserver.download;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The threads downloads run on (three at once unless set otherwise).
 */
public class DownloadThreadPool {
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), runnable -> {
                Thread thread = new Thread(runnable, "download");
                thread.setDaemon(true);
                return thread;
            });

    public void setCorePoolSize(int corePoolSize) {
        executor.setCorePoolSize(corePoolSize);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
