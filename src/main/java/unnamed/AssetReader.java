/*
 * Reads a bundled JSON asset as text through the application context and parses it with Gson into
 * the item type that ConfigTypes maps to the asset name. Each item is then numbered with its
 * position in the list before the list is returned.
 */
package unnamed;

import com.teldatec.uups.CameraApplication;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.CommenItemInfo;

import java.util.List;

public class AssetReader {

    public static List<BaseItem> readItems(String assetName) {
        String rawJson = AssetUtil.readAssetAsString(
                assetName,
                CameraApplication.getInstance()
        );

        CommenItemInfo info = GsonHolder.getGson().fromJson(rawJson, ConfigTypes.typeFor(assetName));
        // Each index equals the item's position, so the third entry gets 2. An empty list is
        // returned unchanged.
        for (int index = 0; index < info.getInfos().size(); index++) {
            ((BaseItem) info.getInfos().get(index)).setIndex(index);
        }
        return info.getInfos();
    }
}
