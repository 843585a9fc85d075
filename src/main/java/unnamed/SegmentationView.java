/*
 * View callbacks for a selected item and for a finished segmentation mask bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.core.mvp.MvpView;

public interface SegmentationView extends MvpView {
    void onItemSelected(BaseItem item);

    void onMaskReady(Bitmap mask);
}
