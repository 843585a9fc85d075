/*
 * Callbacks the border presenter uses to load a chosen item, show a built poster, or go back to
 * the original picture.
 */
package com.teldatec.uups.moudles.aborder;

import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.core.mvp.MvpView;
import com.teldatec.uups.moudles.aborder.poster.PosterModel;

public interface AborderView extends MvpView {

    void loadAborderItem(BaseItem aborderInfoModel);

    void showPoster(PosterModel posterModel);

    void showOriginal();
}
