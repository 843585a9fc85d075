/*
 * Builds HTTP calls through OkGo and returns them as RxJava Observables, or, in downloadString, as
 * a blocking result. Calls that expect JSON go through HttpRequests.request, which picks the
 * response converter. The image and file calls set OkGo's own Bitmap or File converter and emit
 * the whole Response. ItemRequest, SegmentationApi and StyleApi extend this class.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.BitmapConvert;
import com.lzy.okgo.convert.FileConvert;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.Observable;

public class ApiService {

    /**
     * Only aaa is sent, as a header; the params object stays empty. Passing String.class makes the
     * converter return the body text unchanged.
     */
    public Observable<String> requestMethod(String aaa, String bbb) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("aaa", aaa);

        HttpParams params = new HttpParams();

        return HttpRequests.request(HttpMethod.GET, "http://api.example/yoyo/method", String.class, params, headers);

    }

    /**
     * execute() blocks the calling thread until the reply arrives and throws on failure. Tagging
     * the request with the activity lets OkGo cancel it by that tag.
     */
    public String downloadString(Activity activity, String url) throws Exception {
        return OkGo.<String>get(url)
                .tag(activity)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1", new boolean[0])
                .converter(new StringConvert()).adapt().execute().body();
    }

    /**
     * Keys and values are paired by index, so paramsValues needs at least as many entries as
     * paramsKeys, or get throws IndexOutOfBoundsException. For example, keys [a, b] with values
     * [1, 2] give the form fields a=1 and b=2. The Type t controls how the JSON reply is
     * converted.
     */
    public <T> Observable<T> postForm(Type t, String url, String fileNames, List<String> paramsKeys, List<String> paramsValues) {
        HttpHeaders headers = new HttpHeaders();

        HttpParams params = new HttpParams();
        for (int i = 0; i < paramsKeys.size(); i++) {
            params.put(paramsKeys.get(i), paramsValues.get(i), new boolean[0]);
        }
        return HttpRequests.request(HttpMethod.POST, url, t, params, headers);

    }

    /**
     * Posts aaa as a header and bbb as a form field, then decodes the reply body into a Bitmap.
     * The full Response is emitted, so callers can also read the status and headers.
     */
    public Observable<Response<Bitmap>> uploadImage(String aaa, String bbb) {
        String url = "http://api.example/yoyo/image";
        return OkGo.<Bitmap>post(url)
                .headers("aaa", aaa)
                .params("bbb", bbb, new boolean[0])
                .converter(new BitmapConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * Uses the same header and parameter layout as uploadImage, but as a GET. FileConvert writes
     * the body to a file, and the emitted Response carries that File.
     */
    public Observable<Response<File>> downloadFile(String aaa, String bbb) {

        String url = "http://api.example/yoyo/download";
        return OkGo.<File>get(url)
                .headers("aaa", aaa)
                .params("bbb", bbb, new boolean[0])
                .converter(new FileConvert())
                .adapt(new ObservableResponse<>());
    }
}
