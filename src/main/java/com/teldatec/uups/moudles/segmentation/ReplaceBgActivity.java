/*
 * Replaces the photo's background. The original bitmap from BitmapHolder is drawn through a
 * texture-mask filter whose mask path comes from the intent, and the chosen background image is
 * fed into that filter. BackgroundPresenter supplies the horizontal background list and calls back
 * into onBackgroundSelected. The album button calls the same method with null, which opens the
 * image picker, and the picked image arrives in onActivityResult. fromAlbum tracks which source
 * was used last so that complete can log it before saving the filtered bitmap and closing.
 */
package com.teldatec.uups.moudles.segmentation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.http.BackgroundItem;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.common.adapter.CommonAdapter;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.BackgroundPresenter;
import unnamed.BackgroundView;
import unnamed.BitmapCache;
import unnamed.BitmapIo;
import unnamed.CompareButtonHelper;
import unnamed.EditStatistics;
import unnamed.TextureMaskGroupFilter;
import unnamed.ToastHelper;

public class ReplaceBgActivity extends BaseAppCompatActivity implements BackgroundView {

    /**
     * Request code for the image picker; onActivityResult handles only results carrying this code.
     */
    private static final int REQUEST_PICK_IMAGE = 100;

    @Bind(R.id.gpuimage)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;
    @Bind(R.id.recycler_view)
    RecyclerView mFilterListView;
    @Bind(R.id.compare)
    ImageButton compare;

    private BackgroundPresenter backgroundPresenter;
    private String imagePath;
    /**
     * Set to true after an album image is applied and to false after a list item is chosen; passed
     * to the statistics log on complete.
     */
    private boolean fromAlbum = false;
    private TextureMaskGroupFilter replaceFilter = new TextureMaskGroupFilter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bg_replace;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        List<View> list = new ArrayList<>();
        list.add(findView(R.id.uups_recycler_view));
        list.add(findView(R.id.bottom_tab_bar));
        animateFromPicture(teldaTecGPUPicImageView, list);
        String maskUrl = getIntent().getStringExtra("url");
        Bitmap originBitmap = BitmapHolder.getOriginBitmap();
        teldaTecGPUPicImageView.setImage(originBitmap);
        teldaTecGPUPicImageView.setFilter(replaceFilter);
        replaceFilter.setFilterImagePath(maskUrl);

        backgroundPresenter = new BackgroundPresenter(ReplaceBgActivity.this);
        // This activity is the BackgroundView the presenter reports to, through
        // onBackgroundSelected and onError.
        backgroundPresenter.attachView(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterListView.setLayoutManager(linearLayoutManager);
        mFilterListView.setAdapter(backgroundPresenter.getAdapter());
        teldaTecGPUPicImageView.setCompareImageButton(compare);
        // No background has been applied yet, so the compare button starts hidden.
        CompareButtonHelper.hide(compare, 0);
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

    @OnClick({R.id.background_album, R.id.complete, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.background_album:
                // A null item stands for the album: onBackgroundSelected opens the picker instead
                // of loading a list background.
                onBackgroundSelected(null);
                break;
            case R.id.complete:
                try {
                    logSelectedBackground();
                    Bitmap bitmap = teldaTecGPUPicImageView.getBitmapWithFilterApplied();
                    BitmapHolder.saveBackground(bitmap);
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
    public void onError(Throwable throwable) {

    }

    @Override
    public void onBackgroundSelected(BaseItem item) {
        if (item != null) {
            fromAlbum = false;
            // The URL arrives through a callback; only then is the compare button shown and the
            // filter updated, so nothing on screen changes until it arrives.
            item.getWbUrl(false,url->{
                CompareButtonHelper.show(compare);
                // The item is cast to BackgroundItem. Repeat backgrounds get crop coordinates
                // fitted to the photo, and other backgrounds have their coordinates cleared with
                // null.
                boolean isRepeat = ((BackgroundItem) item).getRepeat();
                replaceFilter.setImage(url, isRepeat);
                if (isRepeat) {
                    // The crop is computed from the original photo and the background bitmap that
                    // BitmapCache holds under the same URL.
                    replaceFilter.setTextureCoords(backgroundPresenter.computeCropCoords(BitmapHolder.getOriginBitmap(), BitmapCache.getInstance().get(url)));
                } else {
                    replaceFilter.setTextureCoords((float[]) null);
                }
                teldaTecGPUPicImageView.requestRender();
            });

        } else {
            ActivityNavigator.openImagePicker(this, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Load the picked image and use it as the background of the filter
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("picker_result");
            // Only the first picked path is used; a missing or empty list is ignored.
            if (images != null && images.size() > 0) {
                imagePath = images.get(0);
                Bitmap bitmap = BitmapIo.loadBitmap(imagePath);
                // The loaded bitmap is cached under a time-based key ending in select, and the
                // filter is then given that key instead of the file path.
                String name=System.currentTimeMillis()+"select";
                BitmapCache.getInstance().put(bitmap,name );
                if (bitmap != null) {
                    try {
                        fromAlbum = true;
                        replaceFilter.setImagePath(name);
                        CompareButtonHelper.show(compare);
                        teldaTecGPUPicImageView.requestRender();
                        backgroundPresenter.refresh();
                    } catch (Exception e) {
                        ToastHelper.show(getString(R.string.open_pic_error));
                        ActivityNavigator.openImagePicker(this, REQUEST_PICK_IMAGE);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // backgroundPresenter is assigned in initViews, so this expects initViews to have run.
        backgroundPresenter.detachView();
    }
    private void logSelectedBackground(){
        // Reads the adapter's current selection and casts it to BackgroundItem for the log,
        // together with whether the last background came from the album.
        BaseItem item = ((CommonAdapter) backgroundPresenter.getAdapter()).getSelectedItem();
        EditStatistics.getInstance().logBgReplaceItem((BackgroundItem) item, fromAlbum);
    }
}
