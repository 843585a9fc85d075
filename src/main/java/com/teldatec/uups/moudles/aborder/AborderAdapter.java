/*
 * A RecyclerView adapter that lists BorderType values as thumbnails with a name label and a single
 * selected row. selectedPosition starts at 0, so the first row is drawn as selected before any
 * tap. A tap moves the selection, rebinds the old and new rows and reports the type to the
 * listener. Every thumbnail is the same cached background whatever the type.
 */
package com.teldatec.uups.moudles.aborder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatec.uups.R;

import unnamed.AssetUtil;
import unnamed.BitmapCache;

public class AborderAdapter extends RecyclerView.Adapter<AborderAdapter.ItemViewHolder> {

    private Context context;
    /**
     * An index into borderTypes; it changes only on a tap, and the listener is not called for the
     * initial value.
     */
    private int selectedPosition = 0;
    private OnBorderSelectedListener listener;
    /**
     * May be null; getItemCount then reports no rows.
     */
    private BorderType[] borderTypes;

    public enum BorderType {
        Aborder1, Aborder2
    }

    public AborderAdapter(Context context, BorderType[] types) {
        this.borderTypes = types;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater
                .from(context).inflate(R.layout.item_border_layout, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(root);
        // The views are looked up once when the holder is created and reused on every bind.
        itemViewHolder.thumb = (ImageView) root.findViewById(R.id.filter_thumb_image);
        itemViewHolder.name = (TextView) root.findViewById(R.id.filter_thumb_name);
        itemViewHolder.root = (FrameLayout) root.findViewById(R.id.filter_root);
        itemViewHolder.selectedFrame = (FrameLayout) root.findViewById(R.id.filter_thumb_selected);
        itemViewHolder.selectedBackground = root.findViewById(R.id.filter_thumb_selected_bg);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        Bitmap background = BackgroundLoader.loadBackground(context, borderTypes[position]);
        holder.thumb.setImageBitmap(background);
        holder.name.setText(BorderNames.getBorderName(borderTypes[position]));
        holder.name.setBackgroundColor(
                context.getResources().getColor(R.color.colorAccent));
        // Holders are recycled, so both branches are needed; without the else branch a reused row
        // would keep another row's selection frame.
        if (position == selectedPosition) {
            holder.selectedFrame.setVisibility(View.VISIBLE);
            holder.selectedBackground.setAlpha(0.7f);
        } else {
            holder.selectedFrame.setVisibility(View.GONE);
        }
        // The lambda captures the bound position, and each bind replaces the listener. Example:
        // with row 0 selected, a tap on row 3 sets last to 0 and selected to 3, rebinds rows 0 and
        // 3, then reports borderTypes[3].
        holder.root.setOnClickListener(v -> {
            int lastSelectedPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(lastSelectedPosition);
            notifyItemChanged(position);
            if (listener != null) {
                listener.onBorderSelected(borderTypes[selectedPosition]);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe, so an adapter built with null types shows nothing.
        return borderTypes == null ? 0 : borderTypes.length;
    }

    public void setOnBorderSelectedListener(OnBorderSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnBorderSelectedListener {

        void onBorderSelected(BorderType type);
    }

    public static class BackgroundLoader {

        public static Bitmap loadBackground(Context context, BorderType type) {
            // One key is used for every type. The first call loads the asset and caches it, and
            // later calls return the cached bitmap.
            String key = "sea";
            Bitmap result = BitmapCache.getInstance().get(key);
            if (result == null) {
                result = AssetUtil.loadAssetBitmap(context, "background_pic/sea.jpg", false);
                BitmapCache.getInstance().put(result, key);
            }
            return result;
        }
    }

    public static class BorderNames {

        public static String getBorderName(BorderType type) {
            String result = "";
            // The switch covers both enum values; a null type throws NullPointerException here.
            switch (type) {
                case Aborder1:
                    result = "Aborder1";
                    break;
                case Aborder2:
                    result = "Aborder2";
                    break;
            }
            return result;
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView thumb;
        TextView name;
        FrameLayout selectedFrame;
        View selectedBackground;
        FrameLayout root;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
