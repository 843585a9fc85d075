package unnamed;

import java.lang.reflect.Type;

public class HttpRequests {

    public static <T> auc<T> request(wn method, String url, Type type) {
        return request(method, url, type, null);
    }

    public static <T> auc<T> request(wn method, String url, Type type, wo params) {
        return request(method, url, type, params, null);
    }

    public static <T> auc<T> request(wn method, String url, Type type, wo params, wm headers) {
        return request(method, url, type, null, params, headers);
    }

    public static <T> auc<T> request(wn method, String url, Class<T> clazz) {
        return request(method, url, clazz, null);
    }

    public static <T> auc<T> request(wn method, String url, Class<T> clazz, wo params) {
        return request(method, url, clazz, params, null);
    }

    public static <T> auc<T> request(wn method, String url, Class<T> clazz, wo params, wm headers) {
        return request(method, url, null, clazz, params, headers);
    }

    public static <T> auc<T> request(wn method, String url, Type type, Class<T> clazz, wo params, wm headers) {
        xf request = null;
        if (method == wn.GET) {
            request = us.a(url);
        } else if (method == wn.POST) {
            request = us.b(url);
        } else if (method == wn.PUT) {
            request = us.c(url);
        } else if (method == wn.DELETE) {
            request = us.e(url);
        } else if (method == wn.HEAD) {
            request = us.d(url);
        } else if (method == wn.PATCH) {
            request = us.g(url);
        } else if (method == wn.OPTIONS) {
            request = us.f(url);
        } else if (method == wn.TRACE) {
            request = us.h(url);
        } else {
            request = us.a(url);
        }

        //设置header
        request.a(headers);
        //添加请求参数
        request.a(params);

        if (type != null) {
            request.a(new JsonResponseConverter<T>(type));
        } else if (clazz != null) {
            request.a(new JsonResponseConverter<T>(clazz));
        } else {
            request.a(new JsonResponseConverter<T>());
        }

        return (auc) request.a(new xu());
    }
}
