/*
 * Marker view interface that adds nothing to MvpView.
 */
package com.teldatec.uups.moudles.teethwhiten;

import com.teldatec.uups.core.mvp.MvpView;

public interface TeethWhitenView extends MvpView {
}
