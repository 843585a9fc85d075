/*
 * Maps a config asset name to the Gson type its JSON should be parsed into, and parses such JSON
 * into item lists numbered by position. Each known name selects a CommenItemInfo parameterised
 * with one item class; any other name falls back to the BaseItem type. AssetReader and ItemRequest
 * call typeFor, so assets and network replies share the same mapping.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.teldatec.uups.api.model.http.AbordItem;
import com.teldatec.uups.api.model.http.BackgroundItem;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.CommenItemInfo;
import com.teldatec.uups.api.model.http.FilterItem;
import com.teldatec.uups.api.model.http.FrontItem;
import com.teldatec.uups.api.model.http.FrontPicItem;
import com.teldatec.uups.api.model.http.StickerItem;

import java.lang.reflect.Type;

public class ConfigTypes {
    /**
     * Combines typeFor and parseJson: the variant name picks the type, and each returned item has
     * its list position as its index.
     */
    public static CommenItemInfo<BaseItem> parseConfig(String variantName, String rawJson) {
        return parseJson(rawJson, typeFor(variantName));
    }

    private static CommenItemInfo<BaseItem> parseJson(String rawJson, Type t) {
        // Uses the raw type because the element type is known only at runtime through t. Each
        // element is cast to BaseItem so its index can be set.
        CommenItemInfo info = GsonHolder.getGson().fromJson(rawJson, t);
        for (int index = 0; index < info.getInfos().size(); index++) {
            ((BaseItem) info.getInfos().get(index)).setIndex(index);
        }
        return info;
    }

    /**
     * Names must match the whole path exactly, so a different folder or letter case falls to the
     * default. A null variantName makes the switch throw NullPointerException.
     */
    public static Type typeFor(String variantName) {
        Type t;
        switch (variantName) {
            // An anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
            // builds FilterItem objects rather than plain BaseItem.
            case "filter_pic/filter_config.json":
                t = new TypeToken<CommenItemInfo<FilterItem>>() {
                }.getType();
                break;
            case "background_pic/background_config.json":
                t = new TypeToken<CommenItemInfo<BackgroundItem>>() {
                }.getType();
                break;
            case "aborder/aborder_config.json":
                t = new TypeToken<CommenItemInfo<AbordItem>>() {
                }.getType();
                break;
            case "sticker/sticker_config.json":
                t = new TypeToken<CommenItemInfo<StickerItem>>() {
                }.getType();
                break;
            case "front/front_pic_config.json":
                t = new TypeToken<CommenItemInfo<FrontPicItem>>() {
                }.getType();
                break;
            case "front/front_config.json":
                t = new TypeToken<CommenItemInfo<FrontItem>>() {
                }.getType();
                break;
            // Style configs and unknown names both parse to plain BaseItem entries.
            case "style_pic/style_config.json":
                t = new TypeToken<CommenItemInfo<BaseItem>>() {
                }.getType();
                break;
            default:
                t = new TypeToken<CommenItemInfo<BaseItem>>() {
                }.getType();
                break;
        }
        return t;
    }

}
