// Stand-in for OkGo 3's com.lzy.okgo.adapter.CallAdapter (not served).
package com.lzy.okgo.adapter;

/**
 * Wraps a call in another type, such as an Observable.
 */
public interface CallAdapter<T, R> {
    R adapt(Call<T> call);
}
