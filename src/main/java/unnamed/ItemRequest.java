/*
 * Fetches a config item list over the network. It posts an empty form to the URL built from the
 * file name and parses the reply with the type ConfigTypes maps for that name. Unlike
 * ConfigTypes.parseConfig, it does not set item indices.
 */
package unnamed;

import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.CommenItemInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

import io.reactivex.Observable;

public class ItemRequest extends ApiService {

    public Observable<CommenItemInfo<BaseItem>> fetchItems(String fileName) {
        Type type = ConfigTypes.typeFor(fileName);
        return postForm(type, CacheKeys.toUrl(fileName), "", new ArrayList<>(), new ArrayList<>());
    }


}
