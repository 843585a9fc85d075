/*
 * Common shape for image loaders: load a source into a callback, optionally in its origin form,
 * and fetch a list of config items as an Observable.
 */
package unnamed;

import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.CommenItemInfo;

import io.reactivex.Observable;

public interface ImageSource {
    void load(String src, boolean getOrigin, ImageLoadCallback callback);

    Observable<CommenItemInfo<BaseItem>> fetchItems(String variantName);

}
