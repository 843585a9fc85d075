/*
 * Shows the original bitmap through a chain of nine adjustment filters. A button row picks one
 * filter and a slider sets its level. Picking a button makes that filter current and sets the
 * slider's range and position from it. User slider moves write the level into the filter and
 * re-render, and releasing the slider shows the compare button only when some filter level is
 * nonzero. Complete logs every level, saves the filtered bitmap through BitmapHolder and finishes;
 * close only finishes.
 */
package com.teldatec.uups.moudles.ligth;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.slider.Slider;
import com.teldatec.uups.widget.statebutton.StateButtonLayout;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDehazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;

import unnamed.CompareButtonHelper;
import unnamed.EditStatistics;
import unnamed.LowLightFilter;

public class AdjustActivity extends BaseAppCompatActivity implements Slider.OnMoveUpListener, Slider.OnPositionChangeListener
{

    @Bind(R.id.seekBar)
    Slider seekBar;
    @Bind(R.id.sb_layout)
    StateButtonLayout stateButtonLayout;
    @Bind(R.id.compare)
    ImageButton compare;
    @Bind(R.id.pic_editview)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;

    /**
     * Null until a button is selected, so slider moves before that change nothing.
     */
    private GPUImageFilter currentFilter;
    /**
     * Guards the one-off notifyFilterChanged(0) in onPositionChanged; once set by either path it
     * stays true.
     */
    private boolean adjusted = false;
    private GPUImageFilterGroup filterChain;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_light;
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        List<View> views = new ArrayList<>();
        views.add(findView(R.id.seekBar));
        views.add(findView(R.id.bottom_tab_bar));
        views.add(findView(R.id.sb_layout));
        animateFromPicture(teldaTecGPUPicImageView, views);

        teldaTecGPUPicImageView.setImage(BitmapHolder.getOriginBitmap());
        teldaTecGPUPicImageView.setCompareImageButton(compare);

        setupFilters();

        // Range used before any filter is selected.
        seekBar.setRange(-100, 100, false);
        seekBar.setOnPositionChangeListener(this);
        seekBar.setOnMoveUpListener(this);

        CompareButtonHelper.hide(compare, 0);

        stateButtonLayout.setOnSelChangeListener((position) ->
        {
            List<GPUImageFilter> filters = filterChain.getFilters();
            // The button position indexes filterChain.getFilters(), so the button order must match the add
            // order in setupFilters.
            if (position < filters.size())
            {
                currentFilter = filters.get(position);
                // GPUImageFilter.LevelRange.RISE entries use 0..100. All others use -100..100.
                if (currentFilter.getLevelRange() == GPUImageFilter.LevelRange.RISE)
                {
                    seekBar.setRange(0, 100);
                }
                else
                {
                    seekBar.setRange(-100, 100);
                }
            }
            // Moves the slider to the filter's stored level, so switching back to a filter shows
            // its earlier setting.
            seekBar.setProgressFromValue(currentFilter.getLevel(), false);
            // The initial selection marks the screen as adjusted without logging; later selections
            // log their position.
            if (!stateButtonLayout.isInitialSelection())
            {
                notifyFilterChanged(position);
            }
            else
            {
                adjusted = true;
            }
        });

    }

    /**
     * The add order here is the button order. logAdjustments needs a branch for every class
     * added.
     */
    private void setupFilters()
    {
        filterChain = new GPUImageFilterGroup();
        filterChain.addFilter(new GPUImageBrightnessFilter());  //亮度
        filterChain.addFilter(new GPUImageContrastFilter());     //对比度
        filterChain.addFilter(new GPUImageSaturationFilter());     //饱和度
        filterChain.addFilter(new GPUImageWhiteBalanceFilter(5000f, 0f));     //色温调整
        filterChain.addFilter(new GPUImageGammaFilter(1f)
        {
            @Override
            public void setLevel(int level)
            {
                super.setLevel(level);
                // Passes 1 - progress / 200 to setGamma: 100 gives 0.5, 0 gives 1 and
                // -100 gives 1.5.
                setGamma(1f - level * 1f / 200);
            }
        }); //渲染暗部
        filterChain.addFilter(new GPUImageExposureFilter(0f)
        {
            @Override
            public void setLevel(int level)
            {
                super.setLevel(level);
                // Level over 200 gives the exposure, for example 100 gives 0.5 and -100 gives
                // -0.5.
                setExposure(1f * level / 200);
            }
        }); //渲染高光
        GPUImageDehazeFilter gpuImageDehazeFilter = new GPUImageDehazeFilter();
        gpuImageDehazeFilter.setStrength(0.75f);
        filterChain.addFilter(gpuImageDehazeFilter);
        filterChain.addFilter(new GPUImageSharpenFilter());
        filterChain.addFilter(new LowLightFilter());
        // All nine filters render together in add order, whichever one is current.
        teldaTecGPUPicImageView.setFilter(filterChain);
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {

    }

    @Override
    protected void setListeners()
    {

    }

    @OnClick({R.id.complete, R.id.close})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.close:
                finish();
                break;
            case R.id.complete:
                // If logging, grabbing the bitmap or saving throws, the exception is printed and
                // the activity stays open.
                try
                {
                    logAdjustments();
                    BitmapHolder.saveBackground(teldaTecGPUPicImageView.getBitmapWithFilterApplied());
                    finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected boolean useTranslucentStatus()
    {
        return true;
    }

    @Override
    protected void loadData()
    {
    }

    @Override
    public void onPositionChanged(View seekBar, boolean fromUser, float dx, float dy, int start, int progress)
    {
        // Non-user changes are ignored, so moving the slider in code does not overwrite a filter
        // level.
        if (fromUser)
        {
            if (currentFilter != null)
            {
                // Progress is within the range set for the current filter's LevelRange.
                currentFilter.setLevel(progress);
                teldaTecGPUPicImageView.requestRender();
                if (!adjusted)
                {
                    adjusted = true;
                    notifyFilterChanged(0);
                }
            }
        }
    }

    @Override
    public void onMoveUp(View seekBar, int progress)
    {
        updateCompareButton();
    }

    /**
     * Stops at the first nonzero level; if every level is 0, the compare button is hidden.
     */
    private void updateCompareButton()
    {
        List<GPUImageFilter> filters = filterChain.getFilters();
        boolean changed = false;
        for (GPUImageFilter filter : filters)
        {
            if (filter.getLevel() != 0)
            {
                changed = true;
                break;
            }
        }
        if (!changed)
        {
            CompareButtonHelper.hide(compare);
        }
        else
        {
            CompareButtonHelper.show(compare);
        }
    }

    private void notifyFilterChanged(int position)
    {
        EditStatistics.getInstance().logAdjustItem(position);
    }

    /**
     * Matches filters by class, so the chain order does not decide which value each class fills.
     * The anonymous gamma and exposure subclasses still match their base classes. The dehaze level
     * is reported as darkness.
     */
    private void logAdjustments()
    {
        int brightness = 0;
        int darkness = 0;
        int saturation = 0;

        int colorTemperature = 0;
        int shadow = 0;
        int exposure = 0;

        int contrast = 0;
        int sharpness = 0;
        int lowLight = 0;

        List<GPUImageFilter> filters = filterChain.getFilters();
        // Checked only when assertions are enabled; otherwise the count goes unchecked.
        assert filters.size() == 9;
        for (GPUImageFilter f : filters)
        {
            if (f instanceof GPUImageBrightnessFilter)
            {
                brightness = f.getLevel();
            }
            else if (f instanceof GPUImageContrastFilter)
            {
                contrast = f.getLevel();
            }
            else if (f instanceof GPUImageSaturationFilter)
            {
                saturation = f.getLevel();
            }
            else if (f instanceof GPUImageWhiteBalanceFilter)
            {
                colorTemperature = f.getLevel();
            }
            else if (f instanceof GPUImageGammaFilter)
            {
                shadow = f.getLevel();
            }
            else if (f instanceof GPUImageExposureFilter)
            {
                exposure = f.getLevel();
            }
            else if (f instanceof GPUImageDehazeFilter)
            {
                darkness = f.getLevel();
            }
            else if (f instanceof GPUImageSharpenFilter)
            {
                sharpness = f.getLevel();
            }
            else if (f instanceof LowLightFilter)
            {
                lowLight = f.getLevel();
            }
            else
            {
                // An unmatched class throws here, and onViewClicked catches it, so the bitmap is
                // not saved.
                throw new RuntimeException("If crash here, please support report");
            }
        }
        // Values are passed in the chain's add order.
        EditStatistics.getInstance().logAdjustAll(
                brightness,
                contrast,
                saturation,
                colorTemperature,
                shadow,
                exposure,
                darkness,
                sharpness,
                lowLight
        );
    }

}
