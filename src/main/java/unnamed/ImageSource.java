package unnamed;

import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.CommenItemInfo;

public interface ImageSource {
    void load(String src, boolean getOrigin, ImageLoadCallback callback);

    auc<CommenItemInfo<BaseItem>> fetchItems(String variantName);

}
