package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class ApiService {

    public auc<String> requestMethod(String aaa, String bbb) {
        wm headers = new wm();
        headers.a("aaa", aaa);

        wo params = new wo();

        return HttpRequests.request(wn.GET, "http://api.example/yoyo/method", String.class, params, headers);

    }

    public String downloadString(Activity activity, String url) throws Exception {
        return us.<String>a(url)
                .a(activity)
                .a("header1", "headerValue1")
                .a("param1", "paramValue1", new boolean[0])
                .a(new vq()).r().a().e();
    }

    public <T> auc<T> postForm(Type t, String url, String fileNames, List<String> paramsKeys, List<String> paramsValues) {
        wm headers = new wm();

        wo params = new wo();
        for (int i = 0; i < paramsKeys.size(); i++) {
            params.a(paramsKeys.get(i), paramsValues.get(i), new boolean[0]);
        }
        return HttpRequests.request(wn.POST, url, t, params, headers);

    }

    public auc<wr<Bitmap>> uploadImage(String aaa, String bbb) {
        String url = "http://api.example/yoyo/image";
        return (auc) us.<Bitmap>b(url)
                .a("aaa", aaa)
                .a("bbb", bbb, new boolean[0])
                .a(new vn())
                .a(new xv());
    }

    public auc<wr<File>> downloadFile(String aaa, String bbb) {

        String url = "http://api.example/yoyo/download";
        return (auc) us.<File>a(url)
                .a("aaa", aaa)
                .a("bbb", bbb, new boolean[0])
                .a(new vp())
                .a(new xv());
    }
}
