package unnamed;

import java.io.File;

/**
 * 日志下载监听
 */
public class LogDownloadListener extends yj {

    public LogDownloadListener() {
        super("LogDownloadListener");
    }

    @Override
    public void a(wq task) {
        System.out.println("onStart: " + task);
    }

    @Override
    public void b(wq task) {
        System.out.println("onProgress: " + task);
    }

    @Override
    public void c(wq task) {
        System.out.println("onError: " + task);
        task.L.printStackTrace();
    }

    @Override
    public void a(File file, wq task) {
        System.out.println("onFinish: " + task);
    }

    @Override
    public void d(wq task) {
        System.out.println("onRemove: " + task);
    }
}
