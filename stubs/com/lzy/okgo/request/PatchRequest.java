// Stand-in for OkGo 3's com.lzy.okgo.request.PatchRequest (not served).
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.BodyRequest;

/**
 * PATCH request; its params go into the body.
 */
public class PatchRequest<T> extends BodyRequest<T, PatchRequest<T>> {
    public PatchRequest(String url) {
        super(url, HttpMethod.PATCH);
    }
}
