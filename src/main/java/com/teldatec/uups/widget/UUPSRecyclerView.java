/*
 * Shows a horizontal RecyclerView of items next to a tappable thumb and moves the selection mark
 * between the two, reporting each change to an ItemSelectListener. The constructor inflates the
 * layout and reads the showOrigin attribute before building the views, so that attribute decides
 * whether the thumb container is hidden. The adapter calls back through
 * CommonAdapter.SelectionListener: a pick in the list unmarks the thumb and scrolls a neighbour
 * into view, while a tap on the thumb clears the adapter's selection and marks the thumb. Both
 * paths change the shared thumbSelected flag only through setThumbSelected.
 */
package com.teldatec.uups.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.core.common.adapter.CommonAdapter;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import unnamed.RecyclerScrollHelper;

/**
 * Horizontal item list beside an optional "original" thumb. Selecting on one side clears the
 * other, and thumbSelected is true while the thumb is the selection.
 */
public class UUPSRecyclerView extends FrameLayout implements View.OnClickListener, CommonAdapter.SelectionListener {

    private RecyclerView recyclerView;
    private CommonAdapter.CommonHolder thumbHelper;

    private boolean originVisible = false;
    private boolean thumbSelected = true;


    public UUPSRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public UUPSRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates with no parent and adds the result itself, then reads showOrigin before initViews,
     * since initViews hides the thumb container from that value; the TypedArray is recycled only
     * after both steps.
     */
    public UUPSRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.uups_recycler_view, null, false);
        addView(view);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UUPSRecyclerView, defStyleAttr, 0);
        originVisible = typedArray.getBoolean(R.styleable.UUPSRecyclerView_showOrigin, false);
        initViews();
        typedArray.recycle();
    }


    /**
     * The whole common_root layout becomes both the thumb's holder and its click target.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.filter_listView);
        View layout = findViewById(R.id.common_root);
        LinearLayout originContainer = findViewById(R.id.origin_container);
        if (!originVisible) {
            originContainer.setVisibility(GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        thumbHelper = new CommonAdapter.CommonHolder(layout);
        // The thumb starts shown as selected, matching thumbSelected's initial true.
        thumbHelper.updateLayout(true, false);
        layout.setOnClickListener(this);
    }


    /**
     * Selectability is fixed from thumbSelected at this call. clearSelection and onSelectionChanged
     * cast the adapter, so this must run before either of them.
     */
    public void setAdapter(CommonAdapter adapter) {
        // Registering this view as listener lets list picks come back through onSelectionChanged
        // and onItemClick.
        adapter.setSelectionListener(this);
        adapter.setSelectable(thumbSelected);
        recyclerView.setAdapter(adapter);
        RecyclerViewOverScroll.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
    }


    @Override
    public void onClick(View v) {
        // Clicks on common_root clear the list selection; any other id is ignored.
        switch (v.getId()) {
            case R.id.common_root: {
                clearSelection();
            }
            break;
        }
    }


    /**
     * The branch reads thumbSelected before it is reset. Tapping an already selected thumb reports
     * onItemClicked(null); otherwise it reports onItemChanged(null).
     */
    public void clearSelection() {
        if (itemSelectListener != null) {
            if (thumbSelected) {
                itemSelectListener.onItemClicked(null);
            } else {
                itemSelectListener.onItemChanged(null);
            }
        }
        // The thumb is marked before the adapter is cleared; if it is already marked,
        // setThumbSelected skips the layout update.
        setThumbSelected(true);
        ((CommonAdapter) recyclerView.getAdapter()).clearSelection();
    }


    @Override
    public void onSelectionChanged(BaseItem previousItem, BaseItem selectedItem) {
        // The thumb is unmarked even when selectedItem is null, and before the listener is told.
        setThumbSelected(false);
        if (itemSelectListener != null) {
            itemSelectListener.onItemChanged(selectedItem);
            if (selectedItem != null) {
                int index = selectedItem.getIndex();
                int maxRange = ((CommonAdapter) recyclerView.getAdapter()).getItemCount();
                // Bring the neighbour in the direction of travel into view, except at either end
                if (index == 0 || index == --maxRange) {
                    RecyclerScrollHelper.scrollToPositionSmooth(recyclerView, index);
                } else if (previousItem != null && previousItem.getIndex() > selectedItem.getIndex()) {
                    RecyclerScrollHelper.scrollToPositionSmooth(recyclerView, --index);
                } else {
                    RecyclerScrollHelper.scrollToPositionSmooth(recyclerView, ++index);
                }
            }

        }
    }

    /**
     * Forwards list taps unchanged; no selection state changes here.
     */
    @Override
    public void onItemClick(BaseItem selectedItem) {
        if (itemSelectListener != null) {
            itemSelectListener.onItemClicked(selectedItem);
        }
    }

    public interface ItemSelectListener {

        void onItemClicked(BaseItem item);

        void onItemChanged(BaseItem item);

    }

    private ItemSelectListener itemSelectListener;

    public void setItemSelectListener(ItemSelectListener listener) {
        itemSelectListener = listener;
    }


    /**
     * The equality guard lets updateLayout run only on a real change, so repeated clears or picks
     * do not redraw the thumb.
     */
    private void setThumbSelected(boolean selected) {
        if (this.thumbSelected != selected) {
            this.thumbSelected = selected;
            thumbHelper.updateLayout(this.thumbSelected, false);
        }
    }

    /**
     * Thumb scale type, image and name go straight to the holder built in initViews.
     */
    public void setOriginalThumbImageScaleType(ImageView.ScaleType type) {
        thumbHelper.setScaleType(type);
    }

    public void setOriginalThumbImage(Bitmap bitmap) {
        thumbHelper.setBitmap(bitmap);
    }

    public void setOriginalThumbImageName(String name) {
        thumbHelper.setName(name);
    }

}
