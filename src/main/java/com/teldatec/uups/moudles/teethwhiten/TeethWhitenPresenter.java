/*
 * Presenter for the teeth-whitening screen; it only keeps the activity it also passes to its base
 * class.
 */
package com.teldatec.uups.moudles.teethwhiten;

import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.mvp.BasePresenter;

public class TeethWhitenPresenter extends BasePresenter<TeethWhitenView> {

    BaseAppCompatActivity activity;

    public TeethWhitenPresenter(BaseAppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }
}
