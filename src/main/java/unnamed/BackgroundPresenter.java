/*
 * Presenter for a background picker. It loads background items from a JSON config on an I/O
 * thread, gives them to a CommonAdapter on the main thread, and reports the user's choice to the
 * BackgroundView. It receives the adapter's selection callbacks, and refresh() clears the
 * adapter's selection. computeCropCoords derives eight texture-coordinate values from the sizes of
 * a mask bitmap and a source bitmap.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.core.common.adapter.CommonAdapter;
import com.teldatec.uups.core.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BackgroundPresenter extends BasePresenter<BackgroundView>
        implements CommonAdapter.SelectionListener {
    private Activity activity;
    private List<BaseItem> items = new ArrayList<>();
    private CommonAdapter adapter;

    public BackgroundPresenter(Activity activity) {
        this.activity = activity;
        // The disposable is added to the inherited subscriptions, and results are delivered on the
        // main thread through observeOn.
        Disposable subscription = ResourceLoader.getInstance()
                .loadConfig(activity, "background_pic/background_config.json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commenItemInfo -> {
                    // A null info list leaves the current items and the adapter contents
                    // unchanged.
                    if (commenItemInfo.getInfos() != null) {
                        items = commenItemInfo.getInfos();
                        adapter.setItems(items);
                    }
                }, throwable -> {
                    handleError(throwable);
                });
        subscriptions.add(subscription);
        adapter = new CommonAdapter(activity, items);
        adapter.setLoadFromUrl(true);
        adapter.setFirstItemSpecial(false);
        adapter.setSelectionListener(this);
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void onSelectionChanged(BaseItem oldItem, BaseItem newItem) {
        // Both branches pass on newItem, so a cleared selection reaches the view as null.
        if (newItem == null) {
            view.onBackgroundSelected(null);
        } else {
            view.onBackgroundSelected(newItem);
        }
    }

    @Override
    public void onItemClick(BaseItem newItem) {
        // Only a click that yields no item is reported here; a non-null item is ignored.
        if (newItem == null) {
            view.onBackgroundSelected(null);
        }
    }

    public void refresh() {
        adapter.clearSelection();
    }

    public float[] computeCropCoords(Bitmap maskImage, Bitmap srcimage) {
        int maskImgW = maskImage.getWidth();
        int maskImgH = maskImage.getHeight();
        int srcImgW = srcimage.getWidth();
        int srcImgH = srcimage.getHeight();
        // Each ratio is mask size over source size on that axis, and the eight values form four
        // x,y pairs.
        float relativeH = maskImgH * 1.0f / srcImgH;
        float relativeW = maskImgW * 1.0f / srcImgW;
        // When the mask is smaller in both directions, scale so the smaller ratio becomes 1
        if ((Float.compare(relativeW, 1.0f) < 0) &&
                (Float.compare(relativeH, 1.0f) < 0)) {
            // Example: a 540x480 mask on a 1080x1920 source gives relativeW 0.5 and relativeH
            // 0.25, so zoom is 0.25, scaleX is 2 and scaleY is 1.
            float zoom = Math.min(relativeW, relativeH);
            float scaleX = 1.0f / zoom * relativeW;
            float scaleY = 1.0f / zoom * relativeH;
            return new float[]{
                    0.0f,
                    scaleY,
                    scaleX,
                    scaleY,
                    0.0f,
                    0.0f,
                    scaleX,
                    0.0f
            };
        }
        // Otherwise the raw ratios are used; for example, a 2160x1920 mask on a 1080x1920 source
        // gives 2 and 1.
        return new float[]{
                0.0f,
                relativeH,
                relativeW,
                relativeH,
                0.0f,
                0.0f,
                relativeW,
                0.0f
        };
    }
}
