/*
 * Screen for choosing photos from albums or taking a new one with the camera. The result goes
 * either back to the caller or on to a follow-up activity. It implements AlbumPickerView for
 * AlbumPickerPresenter: initViews creates and attaches the presenter, starts folder loading and
 * installs its folder adapter, and the view methods swap adapters, show previews and deliver
 * results. A folder panel fades in and out through toggle, and the title and album label change
 * with it. Two intent extras configure each run.
 */
package com.teldatec.uups.moudles.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.album.bean.Photo;
import com.teldatec.uups.moudles.album.bean.PhotoPicker;
import com.teldatec.uups.widget.BlurLayout;

import java.io.File;
import java.util.ArrayList;

import unnamed.AlbumPhotoAdapter;
import unnamed.AlbumPickerPresenter;
import unnamed.AlbumPickerView;
import unnamed.BitmapCache;
import unnamed.BitmapIo;
import unnamed.DebugLog;
import unnamed.EditStatistics;
import unnamed.ImageFileUtils;

public final class PhotoPickerActivity extends BaseAppCompatActivity implements AlbumPickerView {

    private static final String TAG = "PhotoPickerActivity";
    /**
     * Matched in onActivityResult to recognise the camera capture started by takePhoto.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1;

    /**
     * Key of the selected-path list returned through setResult when no next activity was given.
     */
    public static final String EXTRA_PICKER_RESULT = "picker_result";
    /**
     * Key of a Class extra. When present, returnResult starts that activity instead of returning
     * to the caller.
     */
    public static final String EXTRA_NEXT_ACTIVITY = "next_activity";
    @Bind(R.id.photo_gridview)
    RecyclerView mGridView;
    @Bind(R.id.listview_floder)
    RecyclerView mFolderListView;
    @Bind(R.id.lv_floder)
    View lvFloder;
    @Bind(R.id.recyclerView_selBitmap)
    RecyclerView recyclerViewSelBmp;
    @Bind(R.id.tv_title)
    TextView folder_name;
    @Bind(R.id.tv_album)
    TextView tvAlbum;
    @Bind(R.id.blurlayout)
    BlurLayout blurLayout;

    /**
     * Stays null unless the launching intent carried EXTRA_NEXT_ACTIVITY. It picks which branch
     * returnResult takes.
     */
    Class<? extends Activity> nextActivity;

    private AlbumPickerPresenter albumPresenter;
    private AlphaAnimation showAnimation;
    private AlphaAnimation hideAnimation;

    /**
     * Target file of the pending camera capture, kept until onActivityResult either registers it
     * or deletes it.
     */
    private File cameraImageFile;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        nextActivity = (Class<? extends Activity>) getIntent().getSerializableExtra(EXTRA_NEXT_ACTIVITY);
        // The launching intent must carry a PhotoPicker, since isMultiSelect is called on it
        // directly.
        PhotoPicker photoPicker = getIntent().getParcelableExtra(PhotoPicker.EXTRA_PHOTO_PICKER);
        // The strip of selected thumbnails is made visible only in multi-select mode. Otherwise it
        // keeps its layout visibility.
        if (photoPicker.isMultiSelect()) {
            recyclerViewSelBmp.setVisibility(View.VISIBLE);
        }
        albumPresenter = new AlbumPickerPresenter();
        // The view is attached before loadFolders, so the presenter already holds this activity
        // when loading starts.
        albumPresenter.attachView(this);
        albumPresenter.loadFolders();
        albumPresenter.setPhotoPicker(photoPicker);


        // The fade animations must exist before toggle can run.
        buildFadeAnimations();
        folder_name.setText(getString(R.string.allpic));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        mFolderListView.setLayoutManager(mLayoutManager);
        mFolderListView.setAdapter( albumPresenter.getFolderAdapter());


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter drop its reference to the destroyed activity.
        albumPresenter.detachView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_picker;
    }


    @Override
    protected boolean useTranslucentStatus() {
        return true;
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
    public void showPhotoGrid() {
        // The photo grid has four columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(PhotoPickerActivity.this, 4);
        mGridView.setLayoutManager(mLayoutManager);
        mGridView.setAdapter(albumPresenter.getPhotoAdapter());
    }

    /**
     * Flips the folder panel. Hiding starts the fade-out, sets it GONE at once and shows the album
     * label. Showing fades it in, hides the label and switches the title to the select-album text.
     */
    private void toggle() {

        if (lvFloder.getVisibility() == View.VISIBLE) {
            lvFloder.startAnimation(hideAnimation);
            lvFloder.setVisibility(View.GONE);
            tvAlbum.setVisibility(View.VISIBLE);

        } else {
            lvFloder.startAnimation(showAnimation);
            lvFloder.setVisibility(View.VISIBLE);

            tvAlbum.setVisibility(View.GONE);
            folder_name.setText(R.string.select_album);
        }
    }


    private void buildFadeAnimations() {

        // This animation fades from fully transparent to opaque and only logs when it starts.
        showAnimation = new AlphaAnimation(0.0f, 1.0f);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                DebugLog.logDebug(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Repeats the GONE set by toggle once the fade-out ends.
                lvFloder.setVisibility(View.GONE);
                DebugLog.logDebug(TAG, "onAnimationEnd");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void takePhoto() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checks that some app can handle the capture intent. If none can, only a toast is shown.
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            // The file is created before launch so the camera writes its image there through
            // EXTRA_OUTPUT.
            cameraImageFile = ImageFileUtils.createImageFile(getApplicationContext());
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
            startActivityForResult(captureIntent, REQUEST_IMAGE_CAPTURE);
        } else {
            Toast.makeText(getApplicationContext(), R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                if (cameraImageFile != null) {

                    // The media scan broadcast makes the new file visible to MediaStore, which
                    // AlbumLoader queries.
                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                            + cameraImageFile.getAbsolutePath())));
                    // The captured image is passed to the presenter as a selection, with no rect.
                    albumPresenter.onPhotoSelected(cameraImageFile.getAbsolutePath(), null);
                }
            } else {
                // On cancel or any other non-OK result, the pre-created file is removed if it
                // exists.
                if (cameraImageFile != null && cameraImageFile.exists()) {
                    cameraImageFile.delete();
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void startActivityFromRect(Rect rect, Intent intent) {
        DebugLog.logError("speed", "startActivityTranslateAnim 1");
        super.startActivityFromRect(rect, intent);
        DebugLog.logError("speed", "startActivityTranslateAnim 2");

    }

    /**
     * With a next activity, only the first path is decoded and the list is emptied. The bitmap
     * goes into the shared BitmapCache, its key is passed as "take_pic_url", and the activity
     * starts only if decoding returned a bitmap. Without one, the list is returned to the caller
     * and the picker finishes.
     */
    @Override
    public void returnResult(ArrayList<String> result, Rect rect) {
        DebugLog.logError("speed", "onFinish 1");

        if (nextActivity != null) {
            Intent intent = new Intent(this, nextActivity);
            Bitmap bitmap = null;
            if (result != null && result.size() > 0) {
                bitmap = BitmapIo.loadBitmap(result.get(0));
                result.clear();
            }
            if (bitmap != null) {
                // the bitmap is handed over through the shared cache, keyed by this id
                String cacheKey = System.currentTimeMillis() + "selected";
                BitmapCache.getInstance().put(bitmap, cacheKey);
                intent.putExtra("take_pic_url", cacheKey);
                DebugLog.logError("speed", "onFinish 2");

                startActivityFromRect(rect, intent);
                logAlbumSelectPic();

            }
        } else {
            Intent intent = new Intent();
            intent.putStringArrayListExtra(EXTRA_PICKER_RESULT, result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    @Override
    public void onBackPerss(View view) {
        onBackPressed();

    }

    /**
     * Installs the chosen folder's adapter and sets the title from the presenter, then toggle
     * flips the folder panel, closing it when it is open.
     */
    @Override
    public void setPhotoAdapter(AlbumPhotoAdapter adapter) {
        mGridView.setAdapter(adapter);
        folder_name.setText(albumPresenter.getCurrentFolderName());
        toggle();
    }

    @Override
    public void setGridSpacing(int horizontalSpacing, int verticalSpacing) {
    }

    @Override
    public void showPhotoPreview(Photo photo, Rect targetRect) {
        try {

            blurLayout.setSnapshot(BitmapIo.loadBitmap(photo.getPath()), targetRect);
            blurLayout.showBlur();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hidePhotoPreview() {
        blurLayout.hideBlur();
    }

    /**
     * This overload takes a View so it can serve as a click handler, ignoring the argument.
     */
    public void toggle(View view) {
        toggle();
    }

    private void logAlbumSelectPic() {
        EditStatistics.getInstance().logAlbumSelectPic();
    }
}
