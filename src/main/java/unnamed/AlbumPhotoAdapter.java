/*
 * Shows photos in a RecyclerView grid, loads each thumbnail with Glide, and turns taps and long
 * presses into PhotoClickListener callbacks. The photos list is the caller's own list, kept by
 * reference, so changes the caller makes to it, and the camera tile that setShowCamera inserts,
 * are seen here. In multi-select mode a tap toggles the photo's path in selectedPaths, new
 * selections are capped by maxSelectCount, and each bind restores the check state from that list.
 * In single-select mode a tap instead reports the photo together with its on-screen crop
 * rectangle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.album.bean.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Album相册的图片适配器，能显示两种item，图片item和显示省略的item
 */
public class AlbumPhotoAdapter extends RecyclerView.Adapter<AlbumPhotoAdapter.PhotoViewHolder> {

  private static final int VIEW_TYPE_END = 0;
  private static final int VIEW_TYPE_ITEM = 1;

  private List<Photo> photos;
  private Context context;
  private boolean showCamera = false;
  // 1 = multiple selection, 0 = single selection
  private int selectMode = 0;
  private PhotoClickListener listener;
  /**
   * Paths chosen in multi-select mode; the contains check before each add keeps every path in the
   * list at most once.
   */
  private List<String> selectedPaths;
  /**
   * Defaults to 0, so in multi-select mode every new selection is refused until setMaxSelectCount
   * is called.
   */
  private int maxSelectCount;

  public AlbumPhotoAdapter(Context context, List<Photo> photos) {
    this.photos = photos;
    this.context = context;
    selectedPaths = new ArrayList<>();
  }

  @Override
  public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView;
    if (viewType == VIEW_TYPE_END) {
      itemView = LayoutInflater.from(context).inflate(R.layout.item_photo_layout_end, null);
    } else {
      itemView = LayoutInflater.from(context).inflate(R.layout.item_photo_layout, null);
    }

    return new PhotoViewHolder(itemView);
  }

  @Override
  public int getItemViewType(int position) {
    // Positions 3, 7, 11 and so on get the END layout and all others the photo layout; both kinds
    // still bind a Photo from the same list.
    return (position + 1) % 4 == 0 ? VIEW_TYPE_END : VIEW_TYPE_ITEM;
  }

  @Override
  public void onBindViewHolder(PhotoViewHolder holder, int position) {
    // Check state is rebuilt from selectedPaths on every bind because holders are recycled and may
    // still show another photo's mask; in single mode the mask is not touched.
    Photo photo = photos.get(position);
    if (selectMode == 1) {
      holder.checkmark.setVisibility(View.VISIBLE);
      if (selectedPaths != null && selectedPaths.contains(photo.getPath())) {
        holder.checkmark.setSelected(true);
        holder.mask.setVisibility(View.VISIBLE);
      } else {
        holder.checkmark.setSelected(false);
        holder.mask.setVisibility(View.GONE);
      }
    } else {
      holder.checkmark.setVisibility(View.GONE);
    }

    Glide.with(context)
        .load(photo.getPath())
        .centerCrop()
        .crossFade()
        .into(holder.thumbnail);
  }

  @Override
  public int getItemCount() {
    // A null list shows an empty grid instead of failing.
    return photos == null ? 0 : photos.size();
  }

  /**
   * Only the reference is swapped; nothing here notifies the RecyclerView.
   */
  public void setPhotos(List<Photo> photos) {
    this.photos = photos;
  }

  public boolean isShowCamera() {
    return showCamera;
  }

  public void setShowCamera(boolean showCamera) {
    this.showCamera = showCamera;
    if (this.showCamera) {
      // The camera tile is a blank Photo marked only by its selected flag, which the presenter's
      // listener reads as the camera button; each call with true inserts one more at index 0 of
      // the shared list.
      Photo photo = new Photo().setSelected(true);
      photos.add(0, photo);
    }
  }

  public void setMaxSelectCount(int maxSelectCount) {
    this.maxSelectCount = maxSelectCount;
  }

  public void setListener(PhotoClickListener listener) {
    this.listener = listener;
  }

  public List<String> getSelectedPaths() {
    return selectedPaths;
  }

  public void setSelectMode(int selectMode) {
    this.selectMode = selectMode;
  }

  class PhotoViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public View mask;
    public ImageView checkmark;

    PhotoViewHolder(View itemView) {
      super(itemView);
      thumbnail = (ImageView) itemView.findViewById(R.id.imageview_photo);
      checkmark = (ImageView) itemView.findViewById(R.id.checkmark);
      mask = itemView.findViewById(R.id.mask);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          DebugLog.logError("speed","click 1");
          if (listener != null) {
            // getAdapterPosition maps this holder to the list index at click time.
            Photo photo = photos.get(getAdapterPosition());
            String photoPath = photo.getPath();
            if (selectMode == 1) {
              if (selectedPaths.contains(photoPath)) {
                mask.setVisibility(View.GONE);
                checkmark.setSelected(false);
                selectedPaths.remove(photoPath);
              } else {
                // Example: with a cap of 9 and nine paths chosen, a tenth tap shows the toast and
                // returns before onSelectionChanged; removing a path is never capped.
                if (selectedPaths.size() >= maxSelectCount) {
                  ToastHelper.show(context.getString(R.string.msg_maxi_capacity));
                  return;
                }
                selectedPaths.add(photoPath);
                mask.setVisibility(View.VISIBLE);
                checkmark.setSelected(true);
              }
            } else {
              Rect cropRect = calculateCropRect(photo);
              DebugLog.logError("speed","click2");
              listener.onPhotoClick(photo, cropRect);
            }
            // Reached after single-mode taps as well, and after multi-mode toggles that were not
            // refused by the cap.
            listener.onSelectionChanged(selectedPaths);
          }
        }
      });

      BitmapUtils.setGestureListener(itemView, new BitmapUtils.ViewGestureListener() {
        @Override
        public void onLongPress() {
          if (listener != null) {
            Photo mPhoto = photos.get(getAdapterPosition());
            Rect mPhotoCropRect = calculateCropRect(mPhoto);
            listener.onPhotoLongClick(mPhoto, mPhotoCropRect);
          }
        }

        @Override
        public void onRelease() {
          // Every release reports onPhotoLongClickEnd, whichever item was pressed.
          listener.onPhotoLongClickEnd();
        }
      });
    }

    /**
     * Starts from the thumbnail's screen bounds and, when the image size can be read, widens one
     * axis so the rectangle takes the photo's aspect ratio while staying centred on the thumbnail,
     * the area a centerCrop image spills over; otherwise the thumbnail bounds are returned as they
     * are.
     */
    private Rect calculateCropRect(Photo photo) {
      int[] location = new int[2];
      thumbnail.getLocationOnScreen(location);
      Rect cropRect = new Rect(
          location[0],
          location[1],
          location[0] + thumbnail.getMeasuredWidth(),
          location[1] + thumbnail.getMeasuredHeight()
      );

      Point photoSize = BitmapIo.getImageSize(photo.getPath());
      if (photoSize != null) {
        float photoRatio = photoSize.x * 1.0f / photoSize.y;  //原图宽高比
        float viewRatio = cropRect.width() * 1.0f / cropRect.height();

        // Example: a 300x300 view and a 3000x4000 photo give a ratio of 0.75, below 1, so the
        // height grows to 300 / 0.75 = 400 and extra is 100; the top moves up 50 and the bottom
        // down 50.
        if (Float.compare(photoRatio, viewRatio) < 0) {
          int extra = (int) (cropRect.width() / photoRatio) - cropRect.height();
          cropRect.top = cropRect.top - extra / 2;
          // extra - extra / 2 puts any odd pixel at the bottom: an extra of 101 moves the top up
          // 50 and the bottom down 51.
          cropRect.bottom = cropRect.bottom + extra - extra / 2;
        } else {
          int extra = (int) (cropRect.height() * photoRatio) - cropRect.width();
          cropRect.left = cropRect.left - extra / 2;
          // Wider photos grow sideways instead: 4000x3000 in a 300x300 view gives a width of about
          // 400, so left and right each move out 50.
          cropRect.right = cropRect.right + extra - extra / 2;
        }
      }

      return cropRect;
    }
  }

  public interface PhotoClickListener {
    void onPhotoClick(Photo photo, Rect cropRect);

    void onPhotoLongClick(Photo photo, Rect cropRect);

    void onPhotoLongClickEnd();

    void onSelectionChanged(List<String> selectedPaths);
  }
}
