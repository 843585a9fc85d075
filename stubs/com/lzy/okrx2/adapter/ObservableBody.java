// Stand-in for OkRx2's com.lzy.okrx2.adapter.ObservableBody (not served).
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;

/**
 * Runs the call when subscribed and emits its converted body, or its failure as an error.
 */
public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {
    @Override
    public Observable<T> adapt(Call<T> call) {
        return Observable.create(emitter -> {
            Response<T> response = call.execute();
            if (response.isSuccessful()) {
                emitter.onNext(response.body());
                emitter.onComplete();
            } else {
                emitter.onError(response.getException());
            }
        });
    }
}
