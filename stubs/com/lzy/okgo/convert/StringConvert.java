// Stand-in for OkGo 3's com.lzy.okgo.convert.StringConvert (not served).
package com.lzy.okgo.convert;

/**
 * The answer's body as text.
 */
public class StringConvert implements Converter<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body() == null ? null : response.body().string();
    }
}
