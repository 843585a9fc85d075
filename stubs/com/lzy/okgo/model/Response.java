// Stand-in for OkGo 3's com.lzy.okgo.model.Response (not served).
package com.lzy.okgo.model;

/**
 * The converted answer of a request, or the failure that stopped it.
 */
public final class Response<T> {
    private T body;
    private Throwable exception;
    private int code;

    public static <T> Response<T> success(int code, T body) {
        Response<T> response = new Response<>();
        response.code = code;
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(int code, Throwable exception) {
        Response<T> response = new Response<>();
        response.code = code;
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public int code() {
        return code;
    }
}
