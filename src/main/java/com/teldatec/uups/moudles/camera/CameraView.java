package com.teldatec.uups.moudles.camera;

import com.teldatec.uups.api.model.commen.pic.PicInfo;
import com.teldatec.uups.core.mvp.MvpView;

import java.util.List;

/**
 * The camera screen as CameraPresenter drives it.
 */
public interface CameraView extends MvpView {

    /**
     * Blink-to-shoot was switched on: hint the user to blink.
     */
    void showEyeHint();

    /**
     * Called once the camera is set up when the device has only one camera to switch to.
     */
    void showCameraOpened(boolean opened);

    /**
     * True just before a picture is taken, false once it has been taken.
     */
    void showCapturing(boolean capturing);

    /**
     * The pictures taken so far, newest first.
     */
    void showPicList(List<PicInfo> pics);

    /**
     * Seconds left before the picture is taken, counting down to 1.
     */
    void showCountdown(int countdown);
}
