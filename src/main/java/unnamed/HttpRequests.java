/*
 * Builds an OkGo request for any HTTP method and returns its converted body as an RxJava
 * Observable. The shorter overloads fill the missing arguments with null and all end in the
 * six-argument method. That method picks the OkGo factory by HTTP method, attaches headers and
 * params, and chooses a JsonResponseConverter from type first, then clazz. ObservableBody emits
 * only the body, not the full response.
 */
package unnamed;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;
import com.lzy.okrx2.adapter.ObservableBody;

import java.lang.reflect.Type;

import io.reactivex.Observable;

public class HttpRequests {

    /**
     * Overloads that take a Type pass a null clazz, so the converter is built from the Type.
     */
    public static <T> Observable<T> request(HttpMethod method, String url, Type type) {
        return request(method, url, type, null);
    }

    public static <T> Observable<T> request(HttpMethod method, String url, Type type, HttpParams params) {
        return request(method, url, type, params, null);
    }

    public static <T> Observable<T> request(HttpMethod method, String url, Type type, HttpParams params, HttpHeaders headers) {
        return request(method, url, type, null, params, headers);
    }

    /**
     * Overloads that take a Class pass a null type, so the converter is built from the Class.
     */
    public static <T> Observable<T> request(HttpMethod method, String url, Class<T> clazz) {
        return request(method, url, clazz, null);
    }

    public static <T> Observable<T> request(HttpMethod method, String url, Class<T> clazz, HttpParams params) {
        return request(method, url, clazz, params, null);
    }

    public static <T> Observable<T> request(HttpMethod method, String url, Class<T> clazz, HttpParams params, HttpHeaders headers) {
        return request(method, url, null, clazz, params, headers);
    }

    public static <T> Observable<T> request(HttpMethod method, String url, Type type, Class<T> clazz, HttpParams params, HttpHeaders headers) {
        Request request = null;
        // A method not matched below, or a null method, falls back to GET.
        if (method == HttpMethod.GET) {
            request = OkGo.get(url);
        } else if (method == HttpMethod.POST) {
            request = OkGo.post(url);
        } else if (method == HttpMethod.PUT) {
            request = OkGo.put(url);
        } else if (method == HttpMethod.DELETE) {
            request = OkGo.delete(url);
        } else if (method == HttpMethod.HEAD) {
            request = OkGo.head(url);
        } else if (method == HttpMethod.PATCH) {
            request = OkGo.patch(url);
        } else if (method == HttpMethod.OPTIONS) {
            request = OkGo.options(url);
        } else if (method == HttpMethod.TRACE) {
            request = OkGo.trace(url);
        } else {
            request = OkGo.get(url);
        }

        //设置header
        request.headers(headers);
        //添加请求参数
        request.params(params);

        // type wins when both are given. With neither, the converter works out the type itself
        // when the response arrives.
        if (type != null) {
            request.converter(new JsonResponseConverter<T>(type));
        } else if (clazz != null) {
            request.converter(new JsonResponseConverter<T>(clazz));
        } else {
            request.converter(new JsonResponseConverter<T>());
        }

        // Raw cast because adapt's result type is not tied to T here; the emitted body is whatever
        // the converter produced.
        return (Observable) request.adapt(new ObservableBody());
    }
}
