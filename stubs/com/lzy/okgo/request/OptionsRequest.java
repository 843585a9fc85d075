// Stand-in for OkGo 3's com.lzy.okgo.request.OptionsRequest (not served).
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.BodyRequest;

/**
 * OPTIONS request; its params go into the body.
 */
public class OptionsRequest<T> extends BodyRequest<T, OptionsRequest<T>> {
    public OptionsRequest(String url) {
        super(url, HttpMethod.OPTIONS);
    }
}
