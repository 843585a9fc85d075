/*
 * View callback that receives the chosen background, or null when none is chosen.
 */
package unnamed;

import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.core.mvp.MvpView;

public interface BackgroundView extends MvpView {
    void onBackgroundSelected(BaseItem item);
}
