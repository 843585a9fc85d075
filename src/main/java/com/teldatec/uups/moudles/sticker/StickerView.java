/*
 * Callbacks the sticker presenter uses to hand a chosen catalogue item and detected faces back to
 * the screen.
 */
package com.teldatec.uups.moudles.sticker;

import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.core.mvp.MvpView;

import java.util.List;

public interface StickerView extends MvpView {
    void onStickerSelected(BaseItem item);
    void onFacesDetected(List<FaceInfo> faceInfos);
}
