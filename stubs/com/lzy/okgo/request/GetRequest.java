// Stand-in for OkGo 3's com.lzy.okgo.request.GetRequest (not served).
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;

/**
 * GET request; its params go into the query.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url, HttpMethod.GET);
    }
}
