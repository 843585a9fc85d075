/*
 * Shows photo albums in a RecyclerView, one row per Album with a cover image, a name and a photo
 * count, and passes row taps to an optional listener. onCreateViewHolder and onBindViewHolder only
 * delegate to createFolderHolder and bindFolderHolder. Each view holder reads the adapter's
 * folders list and listener fields at click time. The list is kept by reference, so the caller
 * must notify the adapter after changing it.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.album.bean.Album;
import com.teldatec.uups.moudles.album.bean.Photo;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {

    private List<Album> folders;
    private Context context;
    private OnFolderClickListener listener;

    public FolderAdapter(Context context, List<Album> folders) {
        super();
        this.folders = folders;
        this.context = context;
    }

    public FolderViewHolder createFolderHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the RecyclerView's layout params are not applied to the
        // row's root view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_folder_layout, null);
        return new FolderViewHolder(view);
    }


    public void bindFolderHolder(FolderViewHolder folderViewHolder, int position) {
        Album folder = folders.get(position);
        // Rows are recycled, so the placeholder is set first. Without it, a reused row would show
        // the previous album's cover until Glide finishes, and an empty album would keep that
        // cover.
        folderViewHolder.coverView.setImageResource(R.mipmap.ic_photo_loading);
        folderViewHolder.nameView.setText(folder.getName());
        folderViewHolder.countView.setText("(" + folder.getPhotos().size() + ")");
        List<Photo> photos =folder.getPhotos();
        if(photos.size()>0)
        {
            // The first photo of the album is the cover. Albums with no photos keep the
            // placeholder.
            Glide.with(context).load(photos.get(0).getPath()).centerCrop().crossFade().into(folderViewHolder.coverView);
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindFolderHolder((FolderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createFolderHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so there are zero rows and no bind calls.
        return folders == null ? 0 : folders.size();
    }


    public void setOnFolderClickListener(OnFolderClickListener listener) {
        this.listener = listener;
    }


    /**
     * Inner, not static, so the click handler can reach the adapter's current folders list and
     * listener.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView nameView;
        private TextView countView;

        FolderViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.imageview_folder_img);
            nameView = (TextView) itemView.findViewById(R.id.textview_folder_name);
            countView = (TextView) itemView.findViewById(R.id.textview_photo_num);
            itemView.setOnClickListener(view -> {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The position is read at click time, not bind time, so it reflects the
                    // current adapter position; a row being removed or rebound has none.
                    listener.onFolderClick(folders.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface OnFolderClickListener {
        void onFolderClick(Album folder);
    }
}
