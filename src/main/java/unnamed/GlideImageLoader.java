package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.teldatec.uups.CameraApplication;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.CommenItemInfo;

public class GlideImageLoader implements ImageSource {
    private ItemRequest itemRequest = new ItemRequest();

    @Override
    public void load(String src, boolean getOrigin, ImageLoadCallback callback) {
        fq.c(CameraApplication.getInstance()).a(CacheKeys.toUrl(src)).j().b(new nw<Bitmap>() {
            @Override
            public void a(Bitmap resource, ng<? super Bitmap> target) {
                callback.loadSucceed(resource);
            }

            @Override
            public void a(Exception e, Drawable errorDrawable) {
                super.a(e, errorDrawable);
                callback.loadError(e.getMessage());
            }
        });
    }

    public String downloadPath(Activity activity, String variantName) throws Exception {
        return itemRequest.downloadString(activity, CacheKeys.toUrl(variantName));
    }

    @Override
    public auc<CommenItemInfo<BaseItem>> fetchItems(String variantName) {
        return null;
    }
}
