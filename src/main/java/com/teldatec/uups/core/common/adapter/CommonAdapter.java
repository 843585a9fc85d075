/*
 * Shows a list of BaseItem entries in a RecyclerView, each with a thumbnail and a name, and keeps
 * one selected position that changes how that row is laid out. The adapter inflates a holder,
 * CommonHolder.bind loads the image and sets the row height, and each bind installs a click
 * handler that either reports a repeat tap or moves the selection. selectedPosition is shared by
 * that click handler, selectNext, selectPrevious and the setters. Each move calls
 * notifyItemChanged on the old and new rows so that rebinding redraws both. setSelectionListener
 * must be called before any tap, selectNext or selectPrevious, since those call the listener
 * without a null check.
 */
package com.teldatec.uups.core.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.http.BaseItem;

import java.util.List;

import unnamed.AssetUtil;
import unnamed.DensityUtils;
import unnamed.ResourceLoader;

public class CommonAdapter extends RecyclerView.Adapter<CommonAdapter.CommonHolder> {
    protected List<BaseItem> items;
    /**
     * -1 means nothing is selected; getSelectedItem returns null for it and for any index outside
     * the list.
     */
    protected int selectedPosition = -1;
    public Context context;

    private SelectionListener selectionListener;
    private ImageLoader imageLoader;

    /**
     * When true, the row of view type 0 (position 0 only) is inflated from firstLayoutRes instead
     * of the common layout.
     */
    private boolean firstItemSpecial = true;
    /**
     * Only consulted when no imageLoader is set: true sends getServerUrl to ResourceLoader, false
     * passes it to AssetUtil.loadAssetBitmap.
     */
    private boolean loadFromUrl = false;
    private boolean selectable;

    private int firstLayoutRes = R.layout.item_adpter_uups_origin;

    public CommonAdapter(Context context, List<BaseItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public CommonHolder inflateHolder(ViewGroup parent, int viewType) {
        View root;

        // getItemViewType returns 0 only for position 0, so at most the first row gets
        // firstLayoutRes.
        if(viewType == 0 && firstItemSpecial){
            root = LayoutInflater.from(context).inflate(firstLayoutRes, parent, false);
        } else{
            root = LayoutInflater.from(context).inflate(R.layout.item_common_layout, parent, false);
        }

        // Both layouts go through createHolder, so each layout must contain the ids CommonHolder
        // looks up; bind and updateLayout use those views without null checks.
        return createHolder(root);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(CommonHolder holder, final int position){
        // Selection is read from the shared field at bind time, so every change to
        // selectedPosition needs a notifyItemChanged for the row to redraw.
        boolean selected = position == selectedPosition;
        final BaseItem item = items.get(position);
        holder.bind(context, item, selected, loadFromUrl, imageLoader);

        //============= Click Listener ===============//
        holder.setOnClickListener(v -> {
            // A second tap on the selected row keeps the selection and reports onItemClick instead
            // of a change.
            if(selectedPosition == position){
                selectionListener.onItemClick(items.get(position));
            }else {
                // Example: row 1 selected, tap on row 3: previous is 1, selectedPosition becomes
                // 3, rows 1 and 3 rebind, and the listener gets items[1] and items[3].
                int previous = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(previous);
                notifyItemChanged(position);

                // Only a previous index above 0 and inside the list is passed on; -1 and 0 both
                // give null as previous.
                if(previous > 0 && previous< items.size()){
                    selectionListener.onSelectionChanged(items.get(previous), items.get(selectedPosition));
                }else{
                    selectionListener.onSelectionChanged(null, items.get(selectedPosition));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null? 0 : items.size();
    }

    public CommonHolder createHolder(View root){
        return new CommonHolder(root);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void clearSelection(){
        if(selectedPosition != -1){
            // notifyItemChanged only marks the row, so it rebinds after selectedPosition is
            // already -1 and draws as unselected.
            notifyItemChanged(selectedPosition);
            selectedPosition = -1;
        }
    }

    /**
     * Takes the index unchecked and calls no listener; only the new row is notified, so a
     * previously selected row keeps its selected look until it is rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setFirstItemSpecial(boolean firstItemSpecial) {
        this.firstItemSpecial = firstItemSpecial;
    }

    /**
     * selectedPosition is kept as is and may point past the end of the new list; getSelectedItem
     * then returns null.
     */
    public void setItems(List<BaseItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Wraps forward: with 4 items, 3 becomes 4 % 4 = 0; with nothing selected, -1 becomes 0.
     */
    public void selectNext(){
        int previous = selectedPosition;
        selectedPosition++;
        selectedPosition = selectedPosition % items.size();

        notifyItemChanged(previous);
        notifyItemChanged(selectedPosition);

        if(previous > 0 && previous < items.size()){
            selectionListener.onSelectionChanged(items.get(previous), items.get(selectedPosition));
        }else{
            selectionListener.onSelectionChanged(null, items.get(selectedPosition));
        }
    }

    /**
     * Wraps backward: with 4 items, 0 or -1 falls below zero and becomes 3; the modulo leaves any
     * in-range value unchanged.
     */
    public void selectPrevious(){
        int previous = selectedPosition;
        selectedPosition --;
        if(selectedPosition < 0){
            selectedPosition = items.size() - 1;
        }
        selectedPosition = selectedPosition % items.size();

        notifyItemChanged(previous);
        notifyItemChanged(selectedPosition);

        if(previous > 0 && previous < items.size()){
            selectionListener.onSelectionChanged(items.get(previous), items.get(selectedPosition));
        }else{
            selectionListener.onSelectionChanged(null, items.get(selectedPosition));
        }
    }


    public void setFirstLayoutRes(int firstLayoutRes) {
        this.firstLayoutRes = firstLayoutRes;
    }

    public void setLoadFromUrl(boolean loadFromUrl) {
        this.loadFromUrl = loadFromUrl;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public BaseItem getSelectedItem(){
        return (selectedPosition <0 || selectedPosition >= items.size())?
                null : items.get(selectedPosition);
    }


    /**
     * Each view is looked up by id; a layout lacking an id leaves that field null, which only the
     * three setters below tolerate.
     */
    public static class CommonHolder extends RecyclerView.ViewHolder{
        protected ImageView thumbImage;
        protected TextView nameText;
        protected FrameLayout root;
        protected LinearLayout foreground;
        protected ImageView sliderIcon;

        public CommonHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView)itemView.findViewById(R.id.common_thumb_image);
            nameText = (TextView)itemView.findViewById(R.id.common_thumb_name);
            root = (FrameLayout)itemView.findViewById(R.id.common_root);
            foreground = (LinearLayout)itemView.findViewById(R.id.foreground_container);
            sliderIcon = (ImageView)itemView.findViewById(R.id.slider_icon);
        }

        public void setScaleType(ImageView.ScaleType scaleType){
            if(thumbImage != null){
                thumbImage.setScaleType(scaleType);
            }
        }

        public void setBitmap(Bitmap bitmap){
            if(thumbImage != null){
                thumbImage.setImageBitmap(bitmap);
            }
        }

        public void setName(String name){
            if(nameText != null){
                nameText.setText(name);
            }
        }

        /**
         * The image source is picked in order: a set ImageLoader first, then URL loading when
         * loadFromUrl is true, otherwise an asset bitmap from getServerUrl.
         */
        public void bind(Context context, BaseItem item, boolean selected,
                         boolean loadFromUrl, ImageLoader imageLoader){
            if(imageLoader != null){
                imageLoader.load(thumbImage, item);
            }else if(loadFromUrl){
                // ** load from url **//
                ResourceLoader.getInstance().loadImage(item.getServerUrl(), thumbImage);
            }else{
                Bitmap bitmap = AssetUtil.loadAssetBitmap(context, item.getServerUrl(), true);
                thumbImage.setImageBitmap(bitmap);
            }
            nameText.setText(item.getName());
            updateLayout(selected, item.isAdjustable());
        }

        public void setOnClickListener(View.OnClickListener listener){
            root.setOnClickListener(listener);
        }

        /**
         * A selected row's foreground fills the row height and shows the slider icon only for
         * adjustable items; an unselected row's foreground is 20 dp high with the icon hidden.
         */
        public void updateLayout(boolean selected, boolean adjustable){
            ViewGroup.LayoutParams layoutParams = foreground.getLayoutParams();
            if(selected){
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                foreground.setLayoutParams(layoutParams);
                sliderIcon.setVisibility(adjustable?View.VISIBLE : View.GONE);
            }else{
                layoutParams.height = DensityUtils.dpToPx(20.0F);
                foreground.setLayoutParams(layoutParams);
                sliderIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * onItemClick fires on a tap of the already selected row; onSelectionChanged fires when a tap,
     * selectNext or selectPrevious moves the selection.
     */
    public interface SelectionListener {
        void onItemClick(BaseItem item);
        void onSelectionChanged(BaseItem previous, BaseItem current);
    }

    /**
     * When set, replaces both the URL and the asset image loading in CommonHolder.bind.
     */
    public interface ImageLoader{
        void load(ImageView imageView, BaseItem item);
    }

}
