/*
 * Marker view contract for the easy-edit presenter; it adds nothing to MvpView.
 */
package com.teldatec.uups.moudles.easyedit;

import com.teldatec.uups.core.mvp.MvpView;

public interface EasyEditView extends MvpView {
}
