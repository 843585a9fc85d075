// Stand-in for OkGo 3's com.lzy.okgo.adapter.Call (not served).
package com.lzy.okgo.adapter;

import com.lzy.okgo.model.Response;

/**
 * A request ready to run on the calling thread.
 */
public interface Call<T> {
    Response<T> execute() throws Exception;
}
