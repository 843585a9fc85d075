// Stand-in for OkGo 3's com.lzy.okgo.callback.StringCallback (not served).
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.StringConvert;

/**
 * A callback that reads the answer as text.
 */
public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return new StringConvert().convertResponse(response);
    }
}
