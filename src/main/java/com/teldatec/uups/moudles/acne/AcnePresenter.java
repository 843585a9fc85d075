/*
 * Presenter for the acne screen that keeps the hosting activity and collects the screen's
 * subscriptions through its base presenter.
 */
package com.teldatec.uups.moudles.acne;

import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.mvp.BasePresenter;

public class AcnePresenter extends BasePresenter<AcneView> {
    BaseAppCompatActivity activity;
    public AcnePresenter(BaseAppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }
    public void updateMask(float[][] data,int top,int left) {
    }
}
