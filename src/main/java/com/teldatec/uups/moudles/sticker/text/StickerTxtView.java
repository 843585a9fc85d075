/*
 * Callbacks through which StickerTxtPresenter asks its screen to apply a font or a picture style.
 */
package com.teldatec.uups.moudles.sticker.text;

import com.teldatec.uups.api.model.http.FrontItem;
import com.teldatec.uups.api.model.http.FrontPicItem;
import com.teldatec.uups.core.mvp.MvpView;

public interface StickerTxtView extends MvpView {
    void showFrontItem(FrontItem item);
    void showFrontPicItem(FrontPicItem item);
}
