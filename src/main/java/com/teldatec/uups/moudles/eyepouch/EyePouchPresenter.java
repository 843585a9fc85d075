/*
 * Keeps the activity it is built with; addSubscription and detachView, used by the activity, come
 * from BasePresenter.
 */
package com.teldatec.uups.moudles.eyepouch;

import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.mvp.BasePresenter;

public class EyePouchPresenter extends BasePresenter<EyePouchView> {
    BaseAppCompatActivity activity;

    public EyePouchPresenter(BaseAppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }
}
