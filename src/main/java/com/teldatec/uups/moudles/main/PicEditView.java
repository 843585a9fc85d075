/*
 * View contract driven by the edit presenter: it shows cached images and masks by their cache keys
 * and receives tracked faces along with the next screen.
 */
package com.teldatec.uups.moudles.main;

import android.app.Activity;

import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.core.mvp.MvpView;

import java.util.List;

public interface PicEditView extends MvpView {

    void showImage(String photoId);

    void showMask(int maskType, String photoId);

    void onFacesTracked(List<FaceInfo> faces, Class<? extends Activity> next);
}
