/*
 * The contract for presenters that bind to, and later release, a typed view.
 */
package com.teldatec.uups.core.mvp;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V v);

    void detachView();
}
