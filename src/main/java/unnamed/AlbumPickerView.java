/*
 * Calls the album presenter makes on its screen: setting the grid adapter, showing or hiding the
 * long-press preview, starting the camera and returning paths with an optional crop rectangle.
 */
package unnamed;

import android.graphics.Rect;

import com.teldatec.uups.core.mvp.MvpView;
import com.teldatec.uups.moudles.album.bean.Photo;

import java.util.ArrayList;

/**
 * 相册界面交互
 */
public interface AlbumPickerView extends MvpView {

  void setGridSpacing(int margin, int spanCount);

  void setPhotoAdapter(AlbumPhotoAdapter adapter);

  void showPhotoPreview(Photo photo, Rect cropRect);

  void returnResult(ArrayList<String> photoPaths, Rect cropRect);

  void showPhotoGrid();

  void takePhoto();

  void hidePhotoPreview();
}
