/*
 * Shows BaseItem pictures in a RecyclerView with a single selection drawn through the thumbnail's
 * selected state. createHolder inflates layoutRes and looks up the views by id, and bindHolder
 * loads the image, sets the click handler and applies the selected state. A tap reports the item
 * and rebinds the old and new selected rows. layoutRes must be set before holders are created, and
 * its layout needs R.id.iv_content and R.id.filter_root, since bindHolder uses both without
 * checks.
 */
package com.teldatec.uups.core.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.http.BaseItem;

import java.util.List;

import unnamed.ResourceLoader;

public class SimplePicAdapter extends RecyclerView.Adapter<SimplePicAdapter.SimplePicHolder>{

    private List<BaseItem> items;
    private Context context;

    /**
     * -1 means nothing is selected; previousPosition only holds the selection from before the
     * latest tap.
     */
    private int selectedPosition =-1;
    private int previousPosition = -1;

    /**
     * Read only in createHolder, so changing it affects holders created afterwards.
     */
    private int layoutRes = R.layout.item_adpter_pic;

    private ItemClickListener clickListener;
    private ImageLoader imageLoader;

    public SimplePicAdapter(Context context, List<BaseItem> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public SimplePicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SimplePicHolder createHolder(ViewGroup parent, int viewType){
        View root = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        SimplePicHolder holder = new SimplePicHolder(root);
        holder.thumb = (ImageView)root.findViewById(R.id.iv_content);
        holder.downloadIcon = (ImageView)root.findViewById(R.id.iv_download);
        holder.filterRoot = (FrameLayout)root.findViewById(R.id.filter_root);
        return holder;
    }

    @Override
    public void onBindViewHolder(SimplePicHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(SimplePicHolder holder, final int position){
        final BaseItem item = items.get(position);

        // A set ImageLoader replaces the default URL loading through ResourceLoader.
        if(imageLoader != null){
            imageLoader.load(holder.thumb, item);
        }else {
            //** image loader **//
            String url = item.getServerUrl();
            ResourceLoader.getInstance().loadImage(url, holder.thumb);
        }
        //============== Click Listener ==================//

        holder.filterRoot.setOnClickListener(v -> {
            // Example: row 5 selected, tap on row 2: the listener gets items[2], selectedPosition
            // becomes 2, and rows 5 and 2 rebind so the selected state moves. A tap on the
            // selected row only calls the listener; clickListener must be set before any tap.
            clickListener.onItemClick(items.get(position));
            //** select the item **//
            previousPosition = selectedPosition;
            selectedPosition = position;
            if(previousPosition != selectedPosition){
                notifyItemChanged(previousPosition);
                notifyItemChanged(selectedPosition);
            }
        });

        // The selected state is set on every bind, so a recycled holder does not carry another
        // row's selection.
        if(selectedPosition == position){
            holder.thumb.setSelected(true);
        }else{
            holder.thumb.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null? 0 : items.size();
    }

    /**
     * Fields are filled by createHolder, not by the constructor, so a holder built elsewhere has
     * them null.
     */
    public static class SimplePicHolder extends RecyclerView.ViewHolder{
        ImageView thumb;
        FrameLayout filterRoot;
        ImageView downloadIcon;

        public SimplePicHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener{
        void onItemClick(BaseItem item);
    }

    public interface ImageLoader{
        void load(ImageView imageView, BaseItem item);
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void setImageLoader(ImageLoader imageLoader){
        this.imageLoader = imageLoader;
    }

    /**
     * selectedPosition is kept as is and may point at a different item, or past the end, in the
     * new list.
     */
    public void setItems(List<BaseItem> items){
        this.items = items;
        notifyDataSetChanged();
    }
}
