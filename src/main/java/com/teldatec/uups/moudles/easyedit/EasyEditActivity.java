/*
 * Shows a swipeable list of pictures passed in by intent, with a page counter, and lets the user
 * delete, share, beautify, filter or retouch the current picture. Each page is an ImageView filled
 * from BitmapCache by the picture's delWbUrl. Actions on the current page go through
 * EasyEditPresenter or face tracking, which start other screens. A result for request code 200
 * replaces the current picture with the edited one. Pressing back or deleting the last picture
 * returns the updated list under RESULT_PIC_LIST_KEY.
 */
package com.teldatec.uups.moudles.easyedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.api.model.commen.pic.PicInfo;
import com.teldatec.uups.core.BaseTrackerActivity;
import com.teldatec.uups.moudles.fastbeauty.FastBeautyActivity;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapCache;
import unnamed.BitmapIo;
import unnamed.BitmapUtils;
import unnamed.EditStatistics;
import unnamed.FileUtils;

public class EasyEditActivity extends BaseTrackerActivity implements EasyEditView {
    private static final String TAG = "EasyEditActivity";
    /**
     * Key under which finishWithResult hands the edited picture list back to the caller.
     */
    public static final String RESULT_PIC_LIST_KEY = "key_result_pic_list";

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tv_order)
    TextView tv_order;

    //当前编辑的图片列表
    private ArrayList<PicInfo> picList;
    private PagerAdapter pagerAdapter;
    private EasyEditPresenter easyEditPresenter;

    /**
     * Each flag lets the matching statistics event be logged at most once per activity instance.
     */
    private boolean beautyReported = false;
    private boolean filterReported = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_easyedit;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        easyEditPresenter = new EasyEditPresenter(this, viewPager);
        // Read from the "pic_url" extra; the adapter, the counter and every action index this list
        // by the ViewPager's current item, so the extra must be present.
        picList = getIntent().getParcelableArrayListExtra("pic_url");
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return picList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @Override
            public int getItemPosition(@NonNull Object o) {
                // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a deleted
                // picture or a replaced bitmap shows up instead of a stale page.
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(EasyEditActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // delWbUrl is the cache key of the picture as last edited, so after an edit
                // returns the rebuilt page shows the new bitmap.
                imageView.setImageBitmap(BitmapCache.getInstance().get(picList.get(position).delWbUrl));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };

        // Runs before the adapter is attached, when the current item is 0, so three pictures show
        // "1/3".
        showPageNumber();


        //翻页时更新页码显示
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showPageNumber();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setAdapter(pagerAdapter);
    }

    private void showPageNumber() {
        // The + 1 is added to the int before string concatenation, so item 0 of 4 shows "1/4", not
        // "01/4".
        tv_order.setText(viewPager.getCurrentItem() + 1 + "/" + picList.size());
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
    public Bitmap captureScreen() {
        // The pager is hidden while the content layout is drawn, so the screenshot holds the
        // surrounding layout without the picture, and it is shown again right after.
        viewPager.setVisibility(View.GONE);
        Bitmap screen = BitmapUtils.captureView(getContentLayout());
        viewPager.setVisibility(View.VISIBLE);
        return screen;
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @OnClick({R.id.ib_beauty, R.id.ib_delbeauty, R.id.ib_filter, R.id.iv_delete, R.id.ib_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                commonDialog.setMessage(getString(R.string.should_delete_pic))
                        .setRightButton(getString(R.string.ok), v -> {
                            // The position is read when OK is pressed, so the picture deleted is
                            // the one on screen then; its local file is removed before its entry
                            // leaves the list.
                            int curPosition = viewPager.getCurrentItem();
                            FileUtils.deleteFile(getBaseContext(), picList.get(curPosition).localPath);
                            picList.remove(curPosition);
                            // Deleting the last picture closes the screen at once and returns the
                            // now empty list.
                            if (picList.size() == 0) {
                                finishWithResult();
                                return;
                            }
                            // The adapter rebuilds all pages, and the counter is redrawn for the
                            // smaller size.
                            pagerAdapter.notifyDataSetChanged();
                            showPageNumber();
                        })
                        .setLeftButton(getString(R.string.cancel), null)
                        .show();

                break;
            case R.id.ib_share:
                easyEditPresenter.showShareDialog(picList.get(viewPager.getCurrentItem()).delWbUrl);

                break;

            case R.id.ib_beauty:
                // FastBeautyActivity is passed along as the class that onFacesTracked later starts
                // with the detected faces.
                trackFaces(BitmapCache.getInstance().get(picList.get(viewPager.getCurrentItem()).delWbUrl), FastBeautyActivity.class);
                logFastBeautyOnce();
                break;

            case R.id.ib_filter://滤镜

                // Request code 200 is the same one the beauty screen uses, so onActivityResult
                // handles both results the same way.
                easyEditPresenter.openFilter(picList.get(viewPager.getCurrentItem()).delWbUrl, 200);
                logFilterOnce();
                break;
            case R.id.ib_delbeauty://简单精修
                logSimplePicedit();
                // Passes the unedited wbUrl and the current delWbUrl; openPicEdit adds the
                // original only when the two differ.
                easyEditPresenter.openPicEdit(picList.get(viewPager.getCurrentItem()).wbUrl, picList.get(viewPager.getCurrentItem()).delWbUrl);
                break;
        }
    }


    @Override
    protected void onFacesTracked(List<FaceInfo> infos, Class<? extends Activity> clazz) {


        Intent intent = new Intent(EasyEditActivity.this, clazz);
        // The beauty screen gets the current picture, a default strength of 0 and the face list,
        // which is cast to Serializable, so the List handed in must be serializable.
        intent.putExtra("take_pic_url", picList.get(viewPager.getCurrentItem()).delWbUrl);
        intent.putExtra("beauty_default_value", 0);
        intent.putExtra("face_infos", (Serializable) infos);
        setAnimPicUrl(picList.get(viewPager.getCurrentItem()).delWbUrl);
        // Request code 200 brings the edited picture back to onActivityResult.
        startActivityFromViewForResult(viewPager, intent, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when the screen is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning from a share app resumes this activity; completeShare(null) opens the share
        // screen only if a share was started, animating from the ViewPager.
        hideLoading();
        easyEditPresenter.completeShare(null);
    }

    @Override
    public void onError(Throwable e) {

    }


    public void finishWithResult() {
        Intent intent = new Intent();
        // The list goes back with all deletions and edits applied, and the activity closes without
        // a transition.
        intent.putParcelableArrayListExtra(RESULT_PIC_LIST_KEY, picList);
        setResult(RESULT_OK, intent);
        super.finishNoAnim();
    }


    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //获得return的URL
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // result_url is used as a BitmapCache key for the edited bitmap.
            String wallUrl = data.getStringExtra("result_url");
            int currentPosition = viewPager.getCurrentItem();
            FileUtils.deleteFile(getBaseContext(), picList.get(currentPosition).localPath);
            String picLocalUrl = picList.get(currentPosition).localPath;
            // picLocalUrl starts as the current path and takes the saved file's path only when
            // saveBitmap returns without IOException.
            try {
                picLocalUrl = BitmapIo.saveBitmap(this, BitmapCache.getInstance().get(wallUrl));
            } catch (IOException e) {
                e.printStackTrace();
            }
            picList.get(currentPosition).localPath = picLocalUrl;
            // delWbUrl now names the edited bitmap, so the rebuilt page and later actions use it,
            // while wbUrl keeps the original.
            picList.get(currentPosition).delWbUrl = wallUrl;
            pagerAdapter.notifyDataSetChanged();
        }
    }


    private void logSimplePicedit() {
        EditStatistics.getInstance().logSimplePicedit();
    }

    private void logFastBeautyOnce() {

        // Logged on the first beauty tap only; later taps skip the report.
        if (!beautyReported) {
            EditStatistics.getInstance().logFastBeautyInEasyEdit();
            beautyReported = true;
        }
    }


    private void logFilterOnce() {

        if (!filterReported) {
            EditStatistics.getInstance().logFilterInEasyEdit();
            filterReported = true;
        }
    }


}
