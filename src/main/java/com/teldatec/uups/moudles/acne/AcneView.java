/*
 * View contract for the acne screen, adding nothing to MvpView.
 */
package com.teldatec.uups.moudles.acne;

import com.teldatec.uups.core.mvp.MvpView;

public interface AcneView extends MvpView {
}
