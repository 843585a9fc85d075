/*
 * A presenter base that holds one attached view and a CompositeDisposable of subscriptions.
 * detachView drops the view and disposes every subscription added so far, so work started while
 * the view was attached ends with it. The activity constructor attaches at once; the no-argument
 * one needs attachView before getView returns anything.
 */
package com.teldatec.uups.core.mvp;

import com.teldatec.uups.CameraApplication;
import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import unnamed.ToastHelper;

public class BasePresenter<T extends MvpView> implements MvpPresenter<T> {

    protected T view;
    public CompositeDisposable subscriptions;

    public BasePresenter(BaseAppCompatActivity activity) {
        // An unchecked cast: through erasure it only checks against MvpView here, so an activity
        // that does not implement T fails later, where the view is used.
        attachView((T) activity);
        subscriptions = new CompositeDisposable();
    }

    public BasePresenter() {
        subscriptions = new CompositeDisposable();
    }

    @Override
    public void attachView(T mvpView) {
        view = mvpView;
    }

    @Override
    public void detachView() {
        view = null;
        // clear disposes every subscription added so far but leaves the composite usable, so
        // addSubscription still works after a later attachView.
        subscriptions.clear();
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public T getView() {
        return view;
    }

    public void checkViewAttached() {
        // Throws PresenterNotAttachedException if the view is null, which is the state before
        // attachView and after detachView.
        if (!isViewAttached()) throw new PresenterNotAttachedException();
    }

    public static class PresenterNotAttachedException extends RuntimeException {
        public PresenterNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" +
                    " requesting data to the Presenter");
        }
    }

    public void handleError(Throwable e) {
        // The throwable is ignored; every error shows the same internet error toast.
        ToastHelper.show(CameraApplication.getInstance().getString(R.string.internet_error));
    }

    public void addSubscription(Disposable subscription) {
        subscriptions.add(subscription);
    }
}
