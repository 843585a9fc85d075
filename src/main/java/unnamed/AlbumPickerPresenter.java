/*
 * Loads albums off the main thread, builds the photo grid adapter and the folder list, and turns
 * grid events into view calls that end in returnResult. The photos list is the same object the
 * AlbumPhotoAdapter shows, so switching folders refills it in place. setPhotoPicker and
 * getFolderAdapter must run before loadFolders delivers its result, because the subscriber reads
 * photoPicker and notifies folderAdapter. The view is cast to PhotoPickerActivity for both
 * adapters.
 */
package unnamed;

import android.graphics.Rect;

import com.teldatec.uups.CameraApplication;
import com.teldatec.uups.core.AppConstants;
import com.teldatec.uups.core.mvp.BasePresenter;
import com.teldatec.uups.moudles.album.AlbumLoader;
import com.teldatec.uups.moudles.album.PhotoPickerActivity;
import com.teldatec.uups.moudles.album.bean.Album;
import com.teldatec.uups.moudles.album.bean.Photo;
import com.teldatec.uups.moudles.album.bean.PhotoPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AlbumPickerPresenter extends BasePresenter<AlbumPickerView> {
  public static final String ALL_FOLDER_NAME = "所有图片";
  /**
   * Paths handed back through returnResult, filled by single taps or by appending the adapter's
   * multi-select paths.
   */
  private ArrayList<String> selectedPaths;
  private AlbumPhotoAdapter photoAdapter;
  private FolderAdapter folderAdapter;
  private List<Photo> photos;
  private List<Album> folders;
  private Album currentFolder;
  private Map<String, Album> foldersByName;
  private PhotoPicker photoPicker;

  public AlbumPickerPresenter() {
    selectedPaths = new ArrayList<>();
    photos = new ArrayList<>();
    folders = new ArrayList<>();
  }

  public void loadFolders() {
    Disposable subscription = AlbumLoader
        .loadAlbums(CameraApplication.getInstance())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(foldersResult -> {
          foldersByName = foldersResult;
          // The result map must contain the ALL_FOLDER_NAME album; its photos fill the grid first.
          photos.addAll(foldersByName.get(ALL_FOLDER_NAME).getPhotos());

          photoAdapter = new AlbumPhotoAdapter((PhotoPickerActivity) view, photos);
          photoAdapter.setShowCamera(photoPicker.isCropEnabled());
          photoAdapter.setSelectMode(photoPicker.isMultiSelect() ? 1 : 0);
          photoAdapter.setMaxSelectCount(photoPicker.maxCount);
          photoAdapter.setListener(new AlbumPhotoAdapter.PhotoClickListener() {
            @Override
            public void onPhotoClick(Photo photo, Rect cropRect) {
              if (photo.isSelected()) {   //拍照按钮
                view.takePhoto();
              } else {
                DebugLog.logError("speed", "onPhotoClickUnMultiy");
                onPhotoSelected(photo.getPath(), cropRect);
              }
            }

            @Override
            public void onPhotoLongClick(Photo photo, Rect cropRect) {
              view.showPhotoPreview(photo, cropRect);
            }

            @Override
            public void onPhotoLongClickEnd() {
              view.hidePhotoPreview();
            }

            @Override
            public void onSelectionChanged(List<String> selectedPaths) {

            }
          });

          // The all-photos album goes to index 0 and is marked selected whatever the key order;
          // the other albums keep the map's iteration order.
          Set<String> keys = foldersByName.keySet();
          folders.clear();
          for (String key : keys) {
            if (ALL_FOLDER_NAME.equals(key)) {
              Album allFolder = foldersByName.get(key);
              allFolder.setSelected(true);
              folders.add(0, allFolder);
            } else {
              folders.add(foldersByName.get(key));
            }
          }
          if (folders.size() > 0) {
            currentFolder = folders.get(0);
          }
          // The DCIM album, if found, then moves to index 1: [All, A, DCIM, B] becomes [All, DCIM,
          // A, B].
          Album dcim = foldersByName.get(AppConstants.getDcimAlbumDir());
          if (dcim != null) {
            folders.remove(dcim);
            folders.add(1, dcim);
          }
          folderAdapter.notifyDataSetChanged();

          view.showPhotoGrid();
        });

    subscriptions.add(subscription);
  }

  public void appendSelectedPaths(List<String> selectedPaths) {
    this.selectedPaths.addAll(selectedPaths);
    // Multi-select results carry no crop rectangle.
    view.returnResult(this.selectedPaths, null);
  }

  public void onPhotoSelected(String selectedPath, Rect cropRect) {
    DebugLog.logError("speed", "finish");
    // Each single pick is appended to the same list, so paths from earlier calls stay in it.
    selectedPaths.add(selectedPath);
    view.returnResult(selectedPaths, cropRect);
  }

  public void setPhotoPicker(PhotoPicker photoPicker) {
    this.photoPicker = photoPicker;
  }

  public AlbumPhotoAdapter getPhotoAdapter() {
    return photoAdapter;
  }

  public void returnSelectedPaths() {
    appendSelectedPaths(photoAdapter.getSelectedPaths());
  }

  public void selectFolder(Album folder) {
    // Only one folder keeps the selected flag: all are cleared before the new one is marked.
    for (Album mb : folders) {
      mb.setSelected(false);
    }
    currentFolder = folder;
    currentFolder.setSelected(true);
    folderAdapter.notifyDataSetChanged();

    photos.clear();
    photos.addAll(currentFolder.getPhotos());

    if (ALL_FOLDER_NAME.equals(currentFolder.getName())) {
      // The list was just refilled, so the camera tile, shown only for the all-photos folder with
      // cropping on, is inserted once at index 0.
      photoAdapter.setShowCamera(photoPicker.isCropEnabled());
    } else {
      photoAdapter.setShowCamera(false);
    }

    // The adapter itself is not notified here; the same adapter is passed back to the view after
    // its list has changed.
    view.setPhotoAdapter(photoAdapter);  //选择文件夹
  }

  public int getPhotoCount() {
    // Includes the camera tile when one was inserted.
    return photos.size();
  }

  public String getCurrentFolderName() {
    // currentFolder stays null until loadFolders delivers a result or a folder is selected.
    return currentFolder.getName();
  }

  public FolderAdapter getFolderAdapter() {
    // Built once, lazily, over the same folders list that loadFolders later fills.
    if (folderAdapter == null) {
      folderAdapter = new FolderAdapter((PhotoPickerActivity) view, folders);
      folderAdapter.setOnFolderClickListener(new FolderAdapter.OnFolderClickListener() {
        @Override
        public void onFolderClick(Album folder) {
          selectFolder(folder);
        }
      });
    }

    return folderAdapter;
  }
}
