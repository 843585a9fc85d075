/*
 * Lets the user apply a picture style to the origin bitmap held by BitmapHolder. initViews shows
 * the origin, fills the horizontal style list from the presenter's adapter and initialises the
 * native styler, which onDestroy releases. Picking a list item or an album picture makes the
 * presenter produce a styled bitmap, which comes back through onMaskReady, is shown, and is kept
 * for the compare button. Complete logs the choice and saves the view's filtered bitmap as the
 * background.
 */
package com.teldatec.uups.moudles.styler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.hz.uualgorithm.UUAlgotithmJni;
import com.teldatec.uups.R;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.common.adapter.CommonAdapter;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import unnamed.CompareButtonHelper;
import unnamed.EditStatistics;
import unnamed.SegmentationView;
import unnamed.BitmapIo;
import unnamed.ActivityNavigator;
import unnamed.ToastHelper;
import unnamed.ImageSize;
import unnamed.BitmapCache;

public class StylerActivity extends BaseAppCompatActivity implements SegmentationView {
    /**
     * Request code that onActivityResult matches to recognise the album picker's result.
     */
    private static final int REQUEST_PICK = 100;
    StylerPresenter stylerPresenter;
    @Bind(R.id.gpuimage)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;
    @Bind(R.id.recycler_view)
    RecyclerView mFilterListView;
    @Bind(R.id.compare)
    ImageButton compare;

    /**
     * Latest styled result, null until onMaskReady first receives a bitmap; until then, releasing
     * compare leaves the origin shown.
     */
    private Bitmap styledBitmap;
    /**
     * Tells statistics whether the style came from a user picture rather than a list item; set
     * after an album pick and reset on each list selection.
     */
    private boolean fromAlbum =false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_styler;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        List<View> views = new ArrayList<>();
        views.add(findView(R.id.uups_recycler_view));
        views.add(findView(R.id.bottom_tab_bar));
        animateFromPicture(teldaTecGPUPicImageView, views);

        // Creating the presenter also starts loading the style list asynchronously, so the adapter
        // set below fills in later.
        stylerPresenter = new StylerPresenter(StylerActivity.this);
        // The origin bitmap must already be held here, or getWidth throws. Its size is stored in
        // ImageSize before anything is styled.
        Bitmap bitmap = BitmapHolder.getOriginBitmap();
        ImageSize.width = bitmap.getWidth();
        ImageSize.height = bitmap.getHeight();
        teldaTecGPUPicImageView.setImage(BitmapHolder.getOriginBitmap());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(StylerActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterListView.setLayoutManager(mLayoutManager);
        mFilterListView.setAdapter(stylerPresenter.getAdapter());

        // Holding the button shows the original picture, releasing it shows the styled one again
        compare.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    teldaTecGPUPicImageView.setImage(BitmapHolder.getOriginBitmap());
                    teldaTecGPUPicImageView.requestRender();
                    break;
                case MotionEvent.ACTION_UP:
                    if (styledBitmap != null) {
                        teldaTecGPUPicImageView.setImage(styledBitmap);
                        teldaTecGPUPicImageView.requestRender();
                    }
                    break;
            }
            // Returning false leaves the touch unconsumed, so the button's own touch handling
            // still runs.
            return false;
        });
        // The compare button stays hidden until onMaskReady shows it, so there is nothing to
        // compare before a first result.
        CompareButtonHelper.hide(compare, 0);

        // Native styler setup with the app's assets; styleLocally depends on it, and onDestroy
        // pairs it with nativeStylerRelease.
        UUAlgotithmJni.nativeStylerInit(getAssets());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @OnClick({R.id.complete, R.id.close, R.id.background_album})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.complete:
                // If logging or saving throws, the stack trace is printed and finish is skipped,
                // so the screen stays open.
                try {
                    logSelectedStyle();
                    BitmapHolder.saveBackground(teldaTecGPUPicImageView.getBitmapWithFilterApplied());
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.close:
                finish();
                break;
            case R.id.background_album:
                ActivityNavigator.openImagePicker(StylerActivity.this, REQUEST_PICK);
                break;
        }
    }

    @Override
    public void onMaskReady(Bitmap bitmap) {
        // The loading view is shown only when styling runs locally (onItemSelected, album pick),
        // so only then is it hidden here.
        if(AppSettings.isStyleLocal()) {
            hideLoading();
        }
        CompareButtonHelper.show(compare);
        // A null bitmap keeps the current image and styledBitmap, although the compare button is
        // still shown.
        if (bitmap != null) {
            this.styledBitmap = bitmap;
            teldaTecGPUPicImageView.setImage(bitmap);
        }
    }

    @Override
    public void onItemSelected(BaseItem item) {
        if(AppSettings.isStyleLocal()){
            showLoading();
        }
        fromAlbum = false;
        stylerPresenter.applyStyle(item);
    }

    /**
     * A failed style hides the loading view that a local run showed and tells the user.
     */
    @Override
    public void onError(Throwable error) {
        hideLoading();
        stylerPresenter.handleError(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests that carry this activity as their tag.
        OkGo.getInstance().cancelTag(this);
        UUAlgotithmJni.nativeStylerRelease();
        stylerPresenter.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The picker returns paths under "picker_result"; only the first path is used.
                    ArrayList<String> images = data.getStringArrayListExtra("picker_result");
                    if (images != null && images.size() > 0) {
                        Bitmap bitmap = BitmapIo.loadBitmap(images.get(0));
                        // The key is the current millisecond count followed by "select", so two
                        // picks get different keys.
                        String bitmapKey = System.currentTimeMillis() + "select";
                        BitmapCache.getInstance().put(bitmap, bitmapKey);
                        if (bitmap != null) {
                            try {
                                fromAlbum = true;
                                if(AppSettings.isStyleLocal()) {
                                    showLoading();
                                }
                                // With a null item no list entry receives the cache key, so a
                                // picked picture is styled again each time it is chosen.
                                stylerPresenter.styleImage(bitmap, null);
                            } catch (Exception e) {
                                // If starting the style job throws, the user is told and the
                                // picker opens again.
                                ToastHelper.show(getString(R.string.open_pic_error));
                                ActivityNavigator.openImagePicker(StylerActivity.this, REQUEST_PICK);
                            }
                        }
                    }
                }
                break;
        }
    }

    private void logSelectedStyle() {
        // getAdapter is typed as RecyclerView.Adapter, so it is cast back to reach the selected
        // item.
        BaseItem item = ((CommonAdapter)stylerPresenter.getAdapter()).getSelectedItem();
        EditStatistics.getInstance().logStyleItem(item,fromAlbum);
    }
}
