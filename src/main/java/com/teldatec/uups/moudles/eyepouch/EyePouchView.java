/*
 * View type for the eye-pouch presenter; it adds nothing to MvpView.
 */
package com.teldatec.uups.moudles.eyepouch;

import com.teldatec.uups.core.mvp.MvpView;

public interface EyePouchView extends MvpView {
}
