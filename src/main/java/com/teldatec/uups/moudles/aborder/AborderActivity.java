/*
 * A screen that places the picture held by BitmapHolder inside a chosen border. The presenter
 * fills the horizontal list from a config file. A tap calls loadAborderItem, which downloads the
 * item's image and asks the presenter to build a PosterModel, and that model returns through
 * showPoster to PosterView. The compare button swaps between the GPU image view showing the
 * original and the poster view. Complete logs the selected item, saves the poster result back to
 * BitmapHolder and closes the screen; close only closes it.
 */
package com.teldatec.uups.moudles.aborder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.http.AbordItem;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.aborder.poster.PosterModel;
import com.teldatec.uups.moudles.aborder.poster.PosterView;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CompareButtonHelper;
import unnamed.ResourceLoader;
import unnamed.ImageLoadCallback;
import unnamed.EditStatistics;
import unnamed.AssetUtil;
import unnamed.DebugLog;

public class AborderActivity extends BaseAppCompatActivity implements AborderView {

    @Bind(R.id.gpuimage)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;

    @Bind(R.id.uups_recycler_view)
    RecyclerView aborderListView;

    @Bind(R.id.compare)
    ImageButton compare;

    private AborderPresenter aborderPresenter;

    private Bitmap originalBitmap;

    @Bind(R.id.posterView)
    PosterView posterView;
    /**
     * False until the first poster is shown. Each later poster is resized to the width of the
     * model view.
     */
    private boolean posterShown = false;
    /**
     * Null until an item is loaded. Complete casts it to AbordItem for logging.
     */
    private BaseItem selectedItem = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aborder;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        List<View> views = new ArrayList<>();
        views.add(findView(R.id.bottom_tab_bar));
        views.add(findView(R.id.uups_recycler_view));
        animateFromPicture(teldaTecGPUPicImageView, views);

        aborderPresenter = new AborderPresenter(this);
        // Kept for the whole screen: showOriginal redraws it, and buildPoster places it inside
        // each border.
        originalBitmap = BitmapHolder.getOriginBitmap();
        teldaTecGPUPicImageView.setImage(originalBitmap);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        aborderListView.setLayoutManager(layoutManager);
        aborderListView.setAdapter(aborderPresenter.getAdapter());
        CompareButtonHelper.hide(compare, 0);

        // Press shows the original; release shows the poster again, with its pan and zoom. The
        // button shows only once an item is chosen.
        compare.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showOriginal();
                    break;
                case MotionEvent.ACTION_UP:
                    // Release swaps the views directly rather than rebuilding, so the poster keeps
                    // its current state.
                    teldaTecGPUPicImageView.setVisibility(View.GONE);
                    posterView.setVisibility(View.VISIBLE);
                    break;
            }
            // Returning false lets the button handle the same events itself.
            return false;
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @OnClick({R.id.complete, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.complete:
                // Any exception from logging, getResult or saving is printed and finish is
                // skipped, so the screen stays open.
                try {
                    logSelectedItem();
                    BitmapHolder.saveBackground(posterView.getResult());
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching disposes the config subscription and nulls the view, so later presenter
        // callbacks have no view.
        aborderPresenter.detachView();
    }

    @Override
    public void showPoster(PosterModel posterModel) {
        // A null model is ignored and the poster view keeps what it had.
        if (posterModel != null) {
            posterView.setModel(posterModel);
            if (!posterShown) {
                posterShown = true;
            } else {
                // The first model is set as built. Later ones are scaled to the current width of
                // the model view, which is known only once it has been laid out.
                posterModel.resize(posterView.modelView.getWidth());
            }
        }
    }

    @Override
    public void showOriginal() {
        teldaTecGPUPicImageView.setVisibility(View.VISIBLE);
        posterView.setVisibility(View.GONE);
        teldaTecGPUPicImageView.setImage(originalBitmap);
    }

    @Override
    public void loadAborderItem(BaseItem baseItem) {
        // A null item does nothing; the compare button and the current picture stay as they are.
        if (baseItem != null) {
            CompareButtonHelper.show(compare);
            // Stored before loading; complete logs this item.
            selectedItem = baseItem;
            showLoading();
            ResourceLoader.getInstance().loadImage(baseItem.getServerUrl(), new ImageLoadCallback() {
                @Override
                public void loadSucceed(Bitmap bitmap) {
                    // With a null bitmap the views are not swapped, but the loading indicator is
                    // still hidden.
                    if (bitmap != null) {
                        teldaTecGPUPicImageView.setVisibility(View.GONE);
                        posterView.setVisibility(View.VISIBLE);
                        AbordItem aborderInfoModel = (AbordItem) baseItem;
                        // Passing true clears the earlier layers, so each poster holds only the
                        // original picture for this item.
                        aborderPresenter.buildPoster(originalBitmap, bitmap, aborderInfoModel, true);
                    }
                    hideLoading();
                }

                @Override
                public void loadError(String error) {
                    hideLoading();
                }
            });
        }
    }

    /**
     * Reads a bundled border image from assets; the rectangle computed from it is discarded.
     */
    public void computeBundledBorderRect() {
        Bitmap bmp = AssetUtil.loadAssetBitmap(this, "aborder/pic/aborder5.png", false);
        computeBorderRect(bmp);
    }

    /**
     * Finds the bounding box of every pixel whose alpha is below 255 and returns null for a null
     * or recycled bitmap. right and bottom are the largest matching indices. Example: in a 4x3
     * bitmap with see-through pixels at (1,0) and (2,2), the result is left 1, top 0, right 2,
     * bottom 2.
     */
    public Rect computeBorderRect(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled())
            return null;
        Rect rect = new Rect();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Starting from the opposite extremes means the first matching pixel sets all four bounds.
        // With no match the rect stays at left=width, top=height, right=0, bottom=0.
        int minX = width, minY = height, maxX = 0, maxY = 0;
        // This calls getPixel once per pixel, width times height calls, on the calling thread.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int alpha = Color.alpha(bitmap.getPixel(i, j));
                if (alpha < 255) {
                    minX = i < minX ? i : minX;
                    minY = j < minY ? j : minY;
                    maxX = i > maxX ? i : maxX;
                    maxY = j > maxY ? j : maxY;
                }
            }
        }
        rect.left = minX;
        rect.top = minY;
        rect.right = maxX;
        rect.bottom = maxY;

        DebugLog.logDebug("rect", "GenRectAborder:  left:   " + minX + "  top  " + minY + "  right  " + maxX + "  bottom  " + maxY);
        return rect;
    }

    /**
     * This cast needs a non-null selectedItem that is an AbordItem.
     */
    private void logSelectedItem() {
        EditStatistics.getInstance().logBorderItem((AbordItem) selectedItem);
    }
}
