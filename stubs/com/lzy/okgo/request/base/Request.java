// Stand-in for OkGo 3's com.lzy.okgo.request.base.Request (not served): builds and runs an okhttp3 call.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * One HTTP request: url, method, tag, headers, params and the converter that turns the answer
 * into T. Run it with adapt() (synchronous Call or an Rx adapter) or execute(callback).
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected String url;
    protected HttpMethod method;
    protected Object tag;
    protected HttpHeaders headers = new HttpHeaders();
    protected HttpParams params = new HttpParams();
    protected Converter<T> converter;

    /**
     * The constructor adds nothing else, unlike OkGo, whose Request constructor also adds the
     * common headers and params set on OkGo.
     */
    public Request(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public HttpParams getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * The request body, or null when the params go into the query.
     */
    protected RequestBody generateRequestBody() {
        return null;
    }

    public okhttp3.Call getRawCall() {
        RequestBody body = generateRequestBody();
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (body == null) {
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) urlBuilder.addQueryParameter(entry.getKey(), value);
            }
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(urlBuilder.build()).tag(tag);
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        builder.method(method.name(), body);
        return OkGo.getInstance().getOkHttpClient().newCall(builder.build());
    }

    private Response<T> convert(okhttp3.Response raw) {
        try {
            // Any status outside 200 to 299 is an error here, unlike OkGo, whose call fails only
            // on 404 or 500 and up and converts other bodies.
            if (!raw.isSuccessful()) return Response.error(raw.code(), new IOException("HTTP " + raw.code()));
            return Response.success(raw.code(), converter.convertResponse(raw));
        } catch (Throwable e) {
            return Response.error(raw.code(), e);
        } finally {
            raw.close();
        }
    }

    /**
     * A call that runs the request on the calling thread.
     */
    public Call<T> adapt() {
        return () -> {
            try {
                return convert(getRawCall().execute());
            } catch (IOException e) {
                return Response.error(0, e);
            }
        };
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(adapt());
    }

    /**
     * Runs the request in the background; the callback converts the answer and gets onStart,
     * then onSuccess or onError, then onFinish, on the main thread. A cancelled call calls back
     * no more.
     */
    public void execute(Callback<T> callback) {
        converter = callback;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            callback.onStart(this);
            // A failed call is not retried and no cache mode applies, unlike OkGo, which retries
            // timeouts up to its retry count.
            getRawCall().enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    if (!call.isCanceled()) deliver(main, callback, Response.error(0, e));
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response raw) {
                    Response<T> response = convert(raw);
                    if (!call.isCanceled()) deliver(main, callback, response);
                }
            });
        });
    }

    private void deliver(Handler main, Callback<T> callback, Response<T> response) {
        main.post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
