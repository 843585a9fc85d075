package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.teldatec.uups.moudles.album.PhotoPickerActivity;
import com.teldatec.uups.moudles.album.bean.PhotoPicker;

/**
 * Opens the photo picker: for a result (the picked paths come back under "picker_result"), or
 * in front of another screen, which then gets the picked picture as "take_pic_url".
 */
public class ActivityNavigator {

    public static void openImagePicker(Activity activity, int requestCode) {
        activity.startActivityForResult(pickerIntent(activity), requestCode);
    }

    public static void navigateTo(Activity activity, Class<? extends Activity> nextActivity) {
        Intent intent = pickerIntent(activity);
        intent.putExtra(PhotoPickerActivity.EXTRA_NEXT_ACTIVITY, nextActivity);
        activity.startActivity(intent);
    }

    /**
     * Single pick, with the camera cell in the all-pictures folder.
     */
    private static Intent pickerIntent(Activity activity) {
        PhotoPicker picker = new PhotoPicker();
        picker.setCropEnabled(true);
        picker.setMaxCount(PhotoPicker.DEFAULT_MAX_COUNT);
        return new Intent(activity, PhotoPickerActivity.class).putExtra(PhotoPicker.EXTRA_PHOTO_PICKER, picker);
    }
}
