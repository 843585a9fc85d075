/*
 * Turns touch edits on a mask view into GPU stamp filters over the original bitmap. The mask view
 * supplies source and destination points and a mask, and the live MaskFilter at the end of the
 * filter chain reads them. Every mask-view callback and slider move calls refreshMask, which
 * copies these values into the live filter and requests a render. initRenderer moves the live
 * filter into the stamp history and queues a fresh one on the GL thread. The ready flag blocks
 * another commit, undo or redo until that GL task finishes. Undo and redo move filters between the
 * two lists and rebuild the chain with the live filter last.
 */
package com.teldatec.uups.moudles.imitationstamp;

import android.app.Activity;
import android.view.ViewTreeObserver;

import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.maskview.BaseMaskView;
import com.teldatec.uups.widget.slider.Slider;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

import unnamed.FilterChainGroup;
import unnamed.MaskFilter;
import unnamed.ShapeBitmapSet;
import unnamed.ShapeFactory;
import unnamed.ShapeSticker;
import unnamed.StickerSprite;

public class ImitationStampController
{
    private final Activity activity;
    
    /**
     * Shape sets indexed by selectShape; assigned only after setupViews returns, so nothing
     * setupViews runs synchronously may read it.
     */
    private final List<ShapeBitmapSet> shapes;
    private int currentIndex;

    private ImitationMaskView maskView;
    private GPUImageView gpuImageView;
    private GPUImageFilterGroup gpuFilter;

    /**
     * False while an initRenderer GL task is pending; that task sets it back to true, and until
     * then initRenderer, undo and redo do nothing.
     */
    private boolean ready = true;
    /**
     * The live stamp filter, always the last filter in the chain; refreshMask writes into it.
     */
    private MaskFilter maskRenderer;
    private final Slider slider;
    /**
     * Stamps committed by copy, oldest first, and those taken back by undo. Undo and redo rebuild
     * the chain from them with the live stamp last.
     */
    private final List<MaskFilter> stamps = new ArrayList<>();
    /**
     * Cleared on every commit in initRenderer, so redo only restores stamps undone since the last
     * commit.
     */
    private final List<MaskFilter> undone = new ArrayList<>();

    public ImitationStampController(Activity activity, ImitationMaskView maskView, GPUImageView gpuImageView, Slider slider)
    {
        this.currentIndex = 0;
        this.activity = activity;
        this.maskView = maskView;
        this.gpuImageView = gpuImageView;
        this.slider = slider;
        slider.setRange(0, 100, false);
        slider.setOnPositionChangeListener((v, fromTouch, dx, dy, start, progress) ->
        {
            // Progress 0..100 maps to a shape level of 0.2..1.0, for example 0 gives 0.2 and 100
            // gives 1.0, so the level never drops below 0.2.
            float value = (float) (1.0 * progress / 100);
            maskView.setShapeLevel(0.2f + value * 0.8f);
            refreshMask();
        });

        setupViews();

        shapes = ShapeFactory.getShapeSets();
    }

    private void setupViews()
    {
        // Must exist before initRenderer, whose GL task adds the first live filter to it.
        gpuFilter = new FilterChainGroup();
        // On this first call maskRenderer is still null, so nothing is pushed to stamps.
        initRenderer();

        gpuImageView.setImage(BitmapHolder.getOriginBitmap());
        // Passes the drawn image rectangle to the mask view so that mask coordinates line up with
        // the bitmap on screen.
        gpuImageView.getGPUImage().setOnImageRectListener(maskView::setBitmapRect);

        maskView.setOnActionUpListener(new BaseMaskView.MaskActionListener()
        {
            @Override
            public void onActionUp()
            {
                refreshMask();
            }

            @Override
            public void onActionMove()
            {
                refreshMask();
            }

            @Override
            public void onBitmapReset()
            {
                refreshMask();
            }

            @Override
            public void onTransformChanged()
            {
                refreshMask();
            }
        });
        // In this class recreateBitmap is called only from initRenderer's GL task, not on every
        // release.
        maskView.setReCreateBitmapWhenActionUp(false);
        // Waits for the first layout so that selectShape gets a real measured size; the listener
        // removes itself so that it runs only once.
        maskView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                selectShape(0, true);
                maskView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Writes only the first two values of src and dst, and only when the filter and both arrays
     * exist; any exception from the mask update or the render request is printed and dropped.
     */
    private void refreshMask()
    {
        String maskUrl = maskView.getMaskUrl();
        float src[] = maskView.getSrc();
        float dst[] = maskView.getDst();
        if (maskRenderer != null && src != null && dst != null)
        {
            maskRenderer.setSrcPoint(src[0], src[1]);
            maskRenderer.setDstPoint(dst[0], dst[1]);
        }
        try
        {
            if (maskRenderer != null)
            {
                maskRenderer.setMaskUrl(maskUrl);
            }
            gpuImageView.requestRender();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void initRenderer()
    {
        if (ready)
        {
            ready = false;
            if (maskRenderer != null)
            {
                stamps.add(maskRenderer);
                undone.clear();
            }
            maskRenderer = new MaskFilter();
            // Recreates the mask bitmap before the new filter joins the group; setFilter then
            // reapplies the whole group.
            gpuImageView.getGPUImage().runOnGLThread(() ->
            {
                maskView.recreateBitmap();
                gpuFilter.addFilter(maskRenderer);
                gpuImageView.setFilter(gpuFilter);

                ready = true;
            });
            // Runs immediately on the caller's thread and does not wait for the queued GL task.
            maskView.notifyBitmapReset();
        }
    }

    public void undo()
    {
        if (ready && !stamps.isEmpty())
        {
            // The newest stamp moves to undone; the live filter is never undone.
            undone.add(stamps.remove(stamps.size() - 1));
            rebuildChain();
        }
    }

    public void redo()
    {
        if (ready && !undone.isEmpty())
        {
            stamps.add(undone.remove(undone.size() - 1));
            rebuildChain();
        }
    }

    /**
     * Replaces the group on the GL thread with the stamps in order and then the live filter; for
     * example, stamps [A, B] after one undo give the chain A, live. Later initRenderer calls add
     * to this new group.
     */
    private void rebuildChain()
    {
        gpuImageView.getGPUImage().runOnGLThread(() ->
        {
            gpuFilter = new FilterChainGroup();
            for (MaskFilter stamp : stamps)
            {
                gpuFilter.addFilter(stamp);
            }
            gpuFilter.addFilter(maskRenderer);
            gpuImageView.setFilter(gpuFilter);
        });
    }

    public void selectShape(int index, boolean reset)
    {
        // An index at or past the end is ignored; a negative index makes shapes.get throw.
        if (index < shapes.size())
        {
            this.currentIndex = index;
            int width = maskView.getMeasuredWidth();
            int height = maskView.getMeasuredHeight();
            // Default positions sit at the quarter and three-quarter points, for example a
            // 1080x1920 view gives (270, 480) and (810, 1440).
            int quarterWidth = width / 4;
            int quarterHeight = height / 4;
            int x1 = quarterWidth;
            int y1 = quarterHeight;
            int x2 = width * 3 / 4;
            int y2 = height * 3 / 4;
            ShapeBitmapSet shapeBitmapSet = shapes.get(index);
            final StickerSprite shape1 = new ShapeSticker(width, height, shapeBitmapSet.unselectedKey, shapeBitmapSet.selectedKey, shapeBitmapSet.maskKey);
            final StickerSprite shape2 = new ShapeSticker(width, height, shapeBitmapSet.unselectedKey, shapeBitmapSet.selectedKey, shapeBitmapSet.maskKey);
            if (reset)
            {
                shape1.setPosition(x1, y1);
                shape2.setPosition(x2, y2);
            }
            else
            {
                // Keeps the current sticker positions, so the mask view must already hold base
                // shapes when reset is false.
                shape1.setPosition(maskView.getBaseShape1().getX(), maskView.getBaseShape1().getY());
                shape2.setPosition(maskView.getBaseShape2().getX(), maskView.getBaseShape2().getY());
            }

            // 0.68 is the level of slider position 60, so slider and view agree.
            float level = 0.68f;
            maskView.setShapes(shape1, shape2, level);
            slider.setProgressFromValue(60f, false);
        }
    }

    public int getCurrentIndex()
    {
        return currentIndex;
    }
}
