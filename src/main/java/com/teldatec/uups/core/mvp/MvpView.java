/*
 * The base view contract; any presenter error can be passed to onError.
 */
package com.teldatec.uups.core.mvp;

public interface MvpView {
    void onError(Throwable e);
}
