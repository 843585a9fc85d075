/*
 * Screen for painting a mosaic over a picture. It feeds the original bitmap from BitmapHolder into
 * MosaicView and lets the slider set the brush width. Every toolbar tap is routed through
 * onViewClicked. The view is configured in initViews, and on complete the composed result goes
 * back to BitmapHolder before the screen closes.
 */
package com.teldatec.uups.moudles.mosaic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.mosaic.maskview.MosaicView;
import com.teldatec.uups.widget.slider.Slider;
import com.teldatec.uups.widget.statebutton.StateButton;

import unnamed.CommonDialog;

public class MosaicActivity extends BaseAppCompatActivity {

    @Bind(R.id.maskView)
    MosaicView mosaicView;
    @Bind(R.id.slider)
    Slider slider;
    @Bind(R.id.earse)
    StateButton earse;
    @Bind(R.id.pen)
    StateButton pen;
    @Bind(R.id.compare)
    ImageButton compare;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_mosaic;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The view must get its picture here, before its first measure, because onMeasure builds
        // the mosaic from it.
        Bitmap bitmap = BitmapHolder.getOriginBitmap();

        mosaicView.setImageBitmap(bitmap);



        // Brush widths stay between 30 and 100, and 30 matches the view's starting brush width.
        slider.setRange(30, 100, false);

        // Only maxValue is used, so dragging the slider to 64 gives a 64-pixel stroke.
        slider.setOnPositionChangeListener((source, fromUser, normalizedMinValue, normalizedMaxValue,  minValue, maxValue) -> mosaicView.setBrushWidth( maxValue));

        mosaicView.setCompareImageButton(compare);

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

    /**
     * Reached through the listeners that the ViewBinder attaches to these seven ids.
     */
    @OnClick({R.id.close, R.id.complete, R.id.pen, R.id.reset, R.id.redo, R.id.undo, R.id.earse })
    public void onViewClicked(View view) {
        switch (view.getId()) {


            case R.id.close:
                finish();
                break;
            case R.id.complete:
                // getBitmap composes the mosaic, mask and source into a new bitmap, so what is
                // saved matches what is on screen.
                BitmapHolder.saveBackground(mosaicView.getBitmap());
                finish();
                break;
            // Pen and eraser are kept mutually exclusive: selecting one deselects the other before
            // the view's mode changes.
            case R.id.pen:
                earse.setSelected(false);
                pen.setSelected(true);

                mosaicView.setModeEraser(false);
                break;
            case R.id.earse:
                pen.setSelected(false);
                earse.setSelected(true);

                mosaicView.setModeEraser(true);
                break;
            case R.id.reset:
                // The right button clears all strokes and the redo history, and the left button
                // closes the dialog with no action.
                new CommonDialog(this).build().setMessage("是否删除所有操作").setRightButton("确定", clickView -> mosaicView.reset()).setLeftButton("取消", null).show();
                break;
            case R.id.redo:
                mosaicView.redo();
                break;
            case R.id.undo:
                mosaicView.undo();
                break;
        }
    }
}
