// Stand-in for OkGo 3's com.lzy.okgo.convert.Converter (not served).
package com.lzy.okgo.convert;

/**
 * Turns an okhttp3 answer into the request's result type.
 */
public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
