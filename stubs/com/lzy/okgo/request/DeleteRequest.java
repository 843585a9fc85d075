// Stand-in for OkGo 3's com.lzy.okgo.request.DeleteRequest (not served).
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.BodyRequest;

/**
 * DELETE request; its params go into the body.
 */
public class DeleteRequest<T> extends BodyRequest<T, DeleteRequest<T>> {
    public DeleteRequest(String url) {
        super(url, HttpMethod.DELETE);
    }
}
