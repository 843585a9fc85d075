package com.teldatec.uups.api.model;

import android.app.Activity;
import android.graphics.Bitmap;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.api.model.http.AbordItem;
import com.teldatec.uups.api.model.http.BackgroundItem;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.FilterItem;
import com.teldatec.uups.api.model.http.FrontItem;
import com.teldatec.uups.api.model.http.FrontPicItem;
import com.teldatec.uups.api.model.http.StickerItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AssetReader;
import unnamed.BitmapCache;
import unnamed.ImageLoadCallback;
import unnamed.ResourceLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The item configs that ship with the app, read the way the tool screens read them: each parses
 * into its own item type, numbered in order, and every picture an item names loads.
 */
public class ItemConfigsTest extends AppTestCase {

    @Test
    public void shippedConfigsParseIntoTheirItemsAndTheirPicturesLoad() throws Exception {
        Map<String, Class<?>> configs = new LinkedHashMap<>();
        configs.put("filter_pic/filter_config.json", FilterItem.class);
        configs.put("background_pic/background_config.json", BackgroundItem.class);
        configs.put("aborder/aborder_config.json", AbordItem.class);
        configs.put("sticker/sticker_config.json", StickerItem.class);
        configs.put("front/front_pic_config.json", FrontPicItem.class);
        configs.put("front/front_config.json", FrontItem.class);
        configs.put("style_pic/style_config.json", BaseItem.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        List<String> editable = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        int[] expected = new int[2];
        for (Map.Entry<String, Class<?>> config : configs.entrySet()) {
            List<BaseItem> items = ResourceLoader.getInstance().loadConfig(activity, config.getKey()).blockingFirst().getInfos();
            assertTrue(config.getKey(), items.size() > 1);
            for (int i = 0; i < items.size(); i++) {
                BaseItem item = items.get(i);
                assertEquals(config.getKey(), config.getValue(), item.getClass());
                assertEquals(i, item.getIndex());
                if (!item.getServerUrl().isEmpty()) {
                    expected[0]++;
                    item.getWbUrl(true, editable::add);
                }
                String display = item instanceof AbordItem ? ((AbordItem) item).getIconUrl()
                        : item instanceof FrontPicItem ? ((FrontPicItem) item).getDisplayUrl() : null;
                if (display != null) {
                    expected[1]++;
                    ResourceLoader.getInstance().loadImage(display, new ImageLoadCallback() {
                        public void loadError(String error) { }
                        public void loadSucceed(Bitmap bitmap) { shown.add(display); }
                    });
                }
            }
            if (items.get(0) instanceof FilterItem) {
                // the filter screens read this config through AssetReader
                assertEquals(items.size(), AssetReader.readItems(config.getKey()).size());
                assertEquals(FilterItem.class, AssetReader.readItems(config.getKey()).get(1).getClass());
            }
            if (items.get(0) instanceof AbordItem) {
                assertEquals(4, ((AbordItem) items.get(0)).getBoaderInfo().getRect().size());
            }
        }
        waitFor(() -> editable.size() == expected[0] && shown.size() == expected[1]);
        for (String key : editable) {
            assertTrue(key, key.endsWith("_origin") && BitmapCache.getInstance().get(key).isMutable());
        }
    }
}
