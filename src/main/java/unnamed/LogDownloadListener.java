/*
 * A download listener that prints each event of a download task, together with its progress
 * object, to standard output. The string passed to super is the listener's tag.
 */
package unnamed;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

/**
 * 日志下载监听
 */
public class LogDownloadListener extends DownloadListener {

    public LogDownloadListener() {
        super("LogDownloadListener");
    }

    @Override
    public void onStart(Progress task) {
        System.out.println("onStart: " + task);
    }

    @Override
    public void onProgress(Progress task) {
        System.out.println("onProgress: " + task);
    }

    /**
     * After the event line, prints the stack trace of the exception stored on the task.
     */
    @Override
    public void onError(Progress task) {
        System.out.println("onError: " + task);
        task.exception.printStackTrace();
    }

    @Override
    public void onFinish(File file, Progress task) {
        System.out.println("onFinish: " + task);
    }

    @Override
    public void onRemove(Progress task) {
        System.out.println("onRemove: " + task);
    }
}
