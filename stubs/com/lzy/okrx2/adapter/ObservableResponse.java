// Stand-in for OkRx2's com.lzy.okrx2.adapter.ObservableResponse (not served).
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;

/**
 * Runs the call when subscribed and emits its whole Response, failed or not.
 */
public class ObservableResponse<T> implements CallAdapter<T, Observable<Response<T>>> {
    @Override
    public Observable<Response<T>> adapt(Call<T> call) {
        return Observable.create(emitter -> {
            emitter.onNext(call.execute());
            emitter.onComplete();
        });
    }
}
