/*
 * Tests the picture picker against an in-memory MediaStore provider that putPictures fills and
 * registers before any screen opens. The provider builds its rows from the media list. A test that
 * adds to media before opening the picker, as the folder test does, changes what the grid and
 * folder list show. The file a camera-cell tap creates is appended to the same list through call.
 * Helpers follow the picker that the previous screen started, wait for its grid to fill, and reach
 * cells by adapter position: in the all-pictures grid, position 0 is the camera cell and position
 * 1 the newest picture. Pictures are real files on disk, so decoding, EXIF rotation and deletion
 * act on actual bytes.
 */
package com.teldatec.uups.moudles.album;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.core.AppConstants;
import com.teldatec.uups.moudles.home.MainActivity;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.BitmapCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album: pictures on the device as MediaStore lists them (newest first), picked for the editor
 * or for a result, through folders, long-press preview and the camera cell.
 */
public class PhotoPickerActivityTest extends AppTestCase {

    /**
     * Absolute paths of the store's rows, oldest first. Index i is row id i + 1, and query hands
     * the rows out in reverse.
     */
    private final List<String> media = new ArrayList<>();
    /**
     * Path of the last picture putPictures saves, which is the first row query returns and the
     * picture at grid position 1.
     */
    private String newest;

    /**
     * The device's MediaStore: its rows are the scanned paths (row id = index + 1), listed newest
     * first; scan_file (what the system does to a camera's file:// output) adds one.
     */
    private final ContentProvider mediaStore = new ContentProvider() {
        public boolean onCreate() { return true; }
        // Ignores the uri, projection, selection and sort order. Every query gets all rows with
        // only the DATA column, walked from the end of media so the newest comes first. Rows whose
        // file is missing are still returned.
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (int i = media.size() - 1; i >= 0; i--) {
                cursor.addRow(new Object[]{media.get(i)});
            }
            return cursor;
        }
        // Ignores the method name and takes the arg as a path. It appends the path and returns a
        // content uri whose id is the new size, e.g. a fifth path gets id 5, which matches
        // openFile's id - 1 lookup.
        public Bundle call(String method, String path, Bundle extras) {
            media.add(path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media.size()));
            return out;
        }
        // Maps a row uri back to its file by id - 1 and opens that file in the requested mode, so
        // writes through the uri land in the file on disk. An id past the list throws
        // IndexOutOfBoundsException.
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = new File(media.get((int) ContentUris.parseId(uri) - 1));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    };

    /**
     * Three pictures (oldest first): two from the camera, one the app saved in its album; and a row
     * whose file was deleted since.
     */
    @Before
    public void putPictures() throws Exception {
        // Four entries are added oldest first: IMG_1 at 40x40; saved.png at 60x80 in the app's
        // album dir; gone.jpg as a path only, with no file written; and IMG_2 at 120x90, whose
        // path is also kept in newest.
        File root = Environment.getExternalStorageDirectory();
        media.addAll(Arrays.asList(save(new File(root, "DCIM/Camera/IMG_1.jpg"), 40, 40),
                save(new File(AppConstants.getDcimAlbumDir(), "saved.png"), 60, 80), root + "/DCIM/Camera/gone.jpg",
                newest = save(new File(root, "DCIM/Camera/IMG_2.jpg"), 120, 90)));
        // Attaching the info first gives the provider its context and authority; the resolver
        // shadow then routes MediaStore uris to it.
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        mediaStore.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
    }

    /**
     * Creates the parent folders and writes the bitmap from picture(width, height): PNG when the
     * name ends in .png, JPEG at quality 95 otherwise. Returns the absolute path for media.
     */
    private static String save(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(width, height).compress(file.getName().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * A phone's portrait shot: stored landscape, 2100x1000 with a red top-left corner, and EXIF
     * "turn 90 degrees clockwise".
     */
    private static String portraitShot(File file) throws Exception {
        // The red square covers 400x400 of the 2100x1000 image, so after halving and turning it
        // lands in the top-right 200x200 of the 500x1050 result the folder test checks.
        Bitmap shot = Bitmap.createBitmap(2100, 1000, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.GRAY);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(shot).drawRect(0, 0, 400, 400, red);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The orientation tag is added to the JPEG already on disk; saveAttributes rewrites the
        // file in place.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file.getAbsolutePath();
    }

    /**
     * Takes the activity that from started and waits until the grid has an adapter and at least
     * one laid-out child, since cell() needs view holders to exist.
     */
    private static PhotoPickerActivity open(Activity from) throws Exception {
        PhotoPickerActivity picker = (PhotoPickerActivity) follow(from);
        waitFor(() -> picker.mGridView.getAdapter() != null && picker.mGridView.getChildCount() > 0);
        return picker;
    }

    /**
     * The position must be laid out: findViewHolderForAdapterPosition returns null otherwise, and
     * the itemView access then throws.
     */
    private static View cell(PhotoPickerActivity picker, int position) {
        return picker.mGridView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeAlbumPicksFromFolderIntoEditor() throws Exception {
        // Inserting at index 0 makes beach.jpg the oldest row, the only picture in its Trip
        // folder.
        media.add(0, portraitShot(new File(Environment.getExternalStorageDirectory(), "Pictures/Trip/beach.jpg")));
        MainActivity home = start(MainActivity.class, new Intent());
        click(home, R.id.btn_album);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PhotoPickerActivity picker = open(home);

        assertEquals(picker.getString(R.string.allpic), picker.folder_name.getText().toString());
        // One camera cell plus four pictures. There are five rows, but gone.jpg has no file and is
        // not counted.
        assertEquals(1 + 4, picker.mGridView.getAdapter().getItemCount());

        // Tapping the title opens the folder list and retitles the bar to select_album until a
        // folder is chosen.
        click(picker, R.id.tv_title);
        assertEquals(View.VISIBLE, picker.lvFloder.getVisibility());
        assertEquals(picker.getString(R.string.select_album), picker.folder_name.getText().toString());
        idle();
        assertEquals(4, picker.mFolderListView.getAdapter().getItemCount());
        assertEquals(picker.getString(R.string.app_name), folderName(picker.mFolderListView.getChildAt(1)));
        View tripRow = null;
        for (int i = 0; i < picker.mFolderListView.getChildCount(); i++) {
            View row = picker.mFolderListView.getChildAt(i);
            // Folder rows are named after the picture's parent directory, here Pictures/Trip, with
            // the picture count shown in brackets.
            if ("Trip".equals(folderName(row))) {
                tripRow = row;
                assertEquals("(1)", ((TextView) row.findViewById(R.id.textview_photo_num)).getText().toString());
            }
        }
        // Choosing a folder retitles the bar, hides the list and shows only that folder's
        // pictures, with no camera cell.
        assertTrue(tripRow.performClick());
        idle();
        assertEquals("Trip", picker.folder_name.getText().toString());
        assertEquals(View.GONE, picker.lvFloder.getVisibility());
        assertEquals(1, picker.mGridView.getAdapter().getItemCount());

        // Cell 0 here is beach.jpg. The editor intent carries a take_pic_url key under which the
        // decoded bitmap sits in BitmapCache.
        assertTrue(cell(picker, 0).performClick());
        idle();
        Intent next = shadowOf(picker).peekNextStartedActivity();
        assertEquals(PicEditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(BitmapCache.getInstance().get(next.getStringExtra("take_pic_url")) != null);
        follow(picker);
        // upright (the red corner now top right) and decoded at most 2048 pixels long
        Bitmap edited = BitmapHolder.getOriginBitmap();
        // 2100 exceeds 2048, so the 2100x1000 file decodes at half size, 1050x500, and the 90
        // degree turn makes it 500x1050.
        assertEquals(500, edited.getWidth());
        assertEquals(1050, edited.getHeight());
        // Pixel (480, 20) lies inside the red square at x 300..499, y 0..199; pixel (20, 20) lies
        // in the grey.
        assertTrue(Color.red(edited.getPixel(480, 20)) > 200 && Color.green(edited.getPixel(480, 20)) < 60);
        assertTrue(Color.red(edited.getPixel(20, 20)) < 200);
    }

    @Test
    public void aSecondTapOnAFolderRowWhileTheListHidesIsIgnored() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the picker from the caller; open then follows that start.
        ActivityNavigator.navigateTo(caller, PicEditActivity.class);
        PhotoPickerActivity picker = open(caller);
        click(picker, R.id.tv_title);
        // Row 1 is the app's album, which holds only saved.png.
        View appRow = picker.mFolderListView.getChildAt(1);

        assertTrue(appRow.performClick());
        idle();
        // The second click lands while the list is still hiding. The assertions require the same
        // state as a single tap: the app's album with its one picture and no camera cell.
        assertTrue(appRow.performClick());
        idle();
        assertEquals(picker.getString(R.string.app_name), picker.folder_name.getText().toString());
        assertEquals(1, picker.mGridView.getAdapter().getItemCount());
    }

    private static String folderName(View row) {
        return ((TextView) row.findViewById(R.id.textview_folder_name)).getText().toString();
    }

    @Test
    public void longPressPreviewsAndBackCloses() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.navigateTo(caller, PicEditActivity.class);
        PhotoPickerActivity picker = open(caller);

        // Position 1 is IMG_2, the newest picture, 120 pixels wide.
        View newestCell = cell(picker, 1);
        assertTrue(newestCell.performLongClick());
        idle();
        // The preview is the last child added to blurLayout and shows the picture at its file's
        // width.
        View preview = picker.blurLayout.getChildAt(picker.blurLayout.getChildCount() - 1);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(120, ((BitmapDrawable) ((ImageView) preview).getDrawable())
                .getBitmap().getWidth());
        long now = SystemClock.uptimeMillis();
        // Lifting the finger hides the preview once the looper runs and does not count as a pick,
        // so no activity starts.
        newestCell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, preview.getVisibility());
        assertEquals(null, shadowOf(picker).peekNextStartedActivity());

        picker.onBackPressed();
        idle();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void cameraCellShootsThroughSystemCamera() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.navigateTo(caller, PicEditActivity.class);
        PhotoPickerActivity picker = open(caller);

        // With no activity resolving ACTION_IMAGE_CAPTURE, the camera cell only shows
        // msg_no_camera.
        assertTrue(cell(picker, 0).performClick());
        idle();
        assertEquals(picker.getString(R.string.msg_no_camera), ShadowToast.getTextOfLatestToast());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registering a resolver for the capture intent lets the next tap launch the system
        // camera.
        shadowOf(picker.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        assertTrue(cell(picker, 0).performClick());
        Intent cancelled = shadowOf(picker).getNextStartedActivity();
        // The tap has already created the output file and added it to media through call, so it is
        // the last entry.
        File cancelledFile = new File(media.get(media.size() - 1));
        assertTrue(cancelledFile.exists());
        // A cancelled shot deletes that file and starts nothing.
        shadowOf(picker).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        assertFalse(cancelledFile.exists());
        assertEquals(null, shadowOf(picker).peekNextStartedActivity());

        assertTrue(cell(picker, 0).performClick());
        Intent shot = shadowOf(picker).getNextStartedActivity();
        // EXTRA_OUTPUT is a content uri of the provider. Writing through the resolver therefore
        // reaches openFile and the new file on disk, as a camera app would.
        try (OutputStream out = picker.getContentResolver().openOutputStream(
                shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture(30, 50).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(picker).receiveResult(shot, Activity.RESULT_OK, null);
        idle();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PicEditActivity.class.getName(), next.getComponent().getClassName());
        // A height of 50 shows the editor received the 30x50 shot the test wrote, not an older
        // picture.
        assertEquals(50, BitmapCache.getInstance().get(next.getStringExtra("take_pic_url")).getHeight());
    }

    @Test
    public void pickForResultReturnsPath() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened for a result with request code 100, so a tap returns to the caller instead of
        // opening the editor.
        ActivityNavigator.openImagePicker(caller, 100);
        PhotoPickerActivity picker = open(caller);

        assertTrue(cell(picker, 1).performClick());
        idle();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result holds a one-element list with the tapped picture's absolute path.
        assertEquals(Arrays.asList(newest),
                shadowOf(picker).getResultIntent().getStringArrayListExtra(PhotoPickerActivity.EXTRA_PICKER_RESULT));
    }
}
