package com.teldatec.uups.core.mvp;

import com.teldatec.uups.CameraApplication;
import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;

import unnamed.ToastUtils;
import unnamed.SubscriptionGroup;
import unnamed.SubscriptionHandle;

/**
 * Holds the attached view and the subscriptions that detachView clears together.
 */
public class BasePresenter<T extends MvpView> implements MvpPresenter<T> {

    protected T view;
    public SubscriptionGroup subscriptions;

    public BasePresenter(BaseAppCompatActivity activity) {
        // The activity must implement the view interface T, or this cast fails.
        attachView((T) activity);
        subscriptions = new SubscriptionGroup();
    }

    public BasePresenter() {
        subscriptions = new SubscriptionGroup();
    }

    @Override
    public void attachView(T mvpView) {
        view = mvpView;
    }

    @Override
    public void detachView() {
        // After this, isViewAttached is false and every subscription added to the group is
        // cleared.
        view = null;
        subscriptions.clear();
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public T getView() {
        return view;
    }

    public void checkViewAttached() {
        if (!isViewAttached()) throw new PresenterNotAttachedException();
    }

    public static class PresenterNotAttachedException extends RuntimeException {
        public PresenterNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" +
                    " requesting data to the Presenter");
        }
    }

    /**
     * Every error shows the same internet-error toast, whatever the Throwable is.
     */
    public void handleError(Throwable e) {
        ToastUtils.show(CameraApplication.getInstance().getString(R.string.internet_error));
    }

    public void addSubscription(SubscriptionHandle subscription) {
        subscriptions.add(subscription);
    }
}
