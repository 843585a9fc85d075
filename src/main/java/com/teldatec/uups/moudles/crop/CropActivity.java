package com.teldatec.uups.moudles.crop;

import android.os.Bundle;
import android.view.View;

import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.crop.cropview.CropImageView;
import com.teldatec.uups.moudles.main.BitmapHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.EditStatistics;

/**
 * Crop editor opened from the editor's edit popup: the current picture under a crop frame;
 * complete hands the cropped picture back to the editor's history, close leaves it unchanged.
 */
public class CropActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private CropImageView cropImageView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        cropImageView = findView(R.id.crop_image_view);
        cropImageView.setImageBitmap(BitmapHolder.getOriginBitmap());
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);

        // The crop view is no GPU picture view, so the entry starts from its laid-out rect.
        List<View> views = new ArrayList<>();
        views.add(findView(R.id.bottom_tab_bar));
        animateFromViewOnLayout(cropImageView, views);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complete:
                EditStatistics.getInstance().logCropConfirm();
                BitmapHolder.saveBackground(cropImageView.getCroppedBitmap());
                finish();
                break;
            case R.id.close:
                finish();
                break;
        }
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
}
