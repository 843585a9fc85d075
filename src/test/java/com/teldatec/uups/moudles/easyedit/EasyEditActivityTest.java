/*
 * Exercises the quick-edit screen reached the way a user reaches it: pictures are taken with the
 * camera's shutter and the thumbnail is tapped. Each test reads the picture list from the screen's
 * "pic_url" extra, then drives delete, share, filter, beauty and edit-more through clicks, dialog
 * buttons and results delivered by hand. Results go back to the camera under request code 100,
 * while the tools opened from quick edit answer under 200 and change the PicInfo objects the
 * screen holds.
 */
package com.teldatec.uups.moudles.easyedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.pic.PicInfo;
import com.teldatec.uups.moudles.camera.CameraActivity;
import com.teldatec.uups.moudles.fastbeauty.FastBeautyActivity;
import com.teldatec.uups.moudles.filter.FliterActivity;
import com.teldatec.uups.moudles.home.MainActivity;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;
import com.teldatec.uups.moudles.share.ShareActivityInEasyEdit;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import androidx.test.platform.app.InstrumentationRegistry;

import unnamed.BitmapCache;

import static com.teldatec.uups.moudles.camera.CameraActivityTest.frame;
import static com.teldatec.uups.moudles.camera.CameraActivityTest.openCamera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quick edit over the pictures the camera took: pages, delete, share, beauty and filter results,
 * edit more and back to the camera.
 */
public class EasyEditActivityTest extends AppTestCase {

    @Test
    public void pagesDeletesAndReturnsTheListToTheCamera() throws Exception {
        CameraActivity camera = openCamera();
        EasyEditActivity easy = openQuickEdit(camera, 2);
        // The list comes from the screen's own intent, so the later checks on pic.localPath and
        // pic.delWbUrl see the objects the screen updates.
        ArrayList<PicInfo> pics = easy.getIntent().getParcelableArrayListExtra("pic_url");
        TextView order = easy.findViewById(R.id.tv_order);
        assertEquals("1/2", order.getText().toString());
        ((ViewPager) easy.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        assertEquals("2/2", order.getText().toString());

        File second = new File(pics.get(1).localPath);
        click(easy, R.id.iv_delete);
        // The tap alone deletes nothing; only the dialog's right button removes the file.
        assertTrue(second.exists());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick());
        idle();
        assertFalse(second.exists());
        assertEquals("1/1", order.getText().toString());

        // Back sets the result that backToCamera hands to the camera, whose thumbnail count then
        // reads 1.
        easy.onBackPressed();
        backToCamera(camera, easy);
        assertEquals("1", ((TextView) camera.findViewById(R.id.tv_allpic)).getText().toString());

        // Deleting the last picture returns the empty list at once.
        easy = openQuickEdit(camera, 0);
        // No new pictures are taken, so the one left from before is the only page.
        click(easy, R.id.iv_delete);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick());
        idle();
        assertTrue(easy.isFinishing());
        backToCamera(camera, easy);
        // GONE on the thumbnail frame is what the empty result leaves in the camera.
        assertEquals(android.view.View.GONE, camera.findViewById(R.id.fv_pic_display).getVisibility());
    }

    @Test
    public void shareOpensTheShareScreenWhoseButtonsShareTakeAgainAndGoHome() throws Exception {
        EasyEditActivity easy = openQuickEdit(openCamera(), 1);
        // Shared files land under the app's files dir in "share", named with the target as prefix.
        File shared = new File(easy.getFilesDir(), "share");

        click(easy, R.id.ib_share);
        // lv_pyq is the dialog entry whose file gets the WEIXIN_CIRCLE_ prefix.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.lv_pyq).performClick());
        idle();
        assertTrue(shared.list()[0].startsWith("WEIXIN_CIRCLE_"));
        // The share screen is looked for only after quick edit has been paused and resumed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(easy);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(easy);
        Activity share = follow(easy);
        assertEquals(ShareActivityInEasyEdit.class, share.getClass());

        click(share, R.id.lv_weibo);
        // The weibo button writes a second file next to the first.
        assertEquals(2, shared.list().length);
        // Take-again both starts the camera and finishes the share screen; back-home starts
        // MainActivity.
        click(share, R.id.takePic_agin);
        assertEquals(CameraActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
        click(share, R.id.back_home_page);
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filterAndBeautyResultsReplaceThePicture() throws Exception {
        EasyEditActivity easy = openQuickEdit(openCamera(), 1);
        // The explicit type argument lets the generic result be indexed at once.
        PicInfo pic = easy.getIntent().<PicInfo>getParcelableArrayListExtra("pic_url").get(0);

        click(easy, R.id.ib_filter);
        replacedBy(easy, pic, FliterActivity.class);
        click(easy, R.id.ib_beauty);
        // Beauty starts its screen some time after the click, so the test waits until a started
        // activity is queued before replacedBy reads it.
        waitFor(() -> shadowOf(easy).peekNextStartedActivity() != null);
        replacedBy(easy, pic, FastBeautyActivity.class);
    }

    @Test
    public void editMoreOpensTheEditorWithTheFilteredPictureOverTheCameraOriginal() throws Exception {
        EasyEditActivity easy = openQuickEdit(openCamera(), 1);
        PicInfo pic = easy.getIntent().<PicInfo>getParcelableArrayListExtra("pic_url").get(0);

        // A click on ib_delbeauty opens the editor.
        click(easy, R.id.ib_delbeauty);
        assertEquals(PicEditActivity.class, follow(easy).getClass());
        // assertSame: the holder's origin must be the cached Bitmap under delWbUrl and its initial
        // bitmap the one under wbUrl, the objects themselves.
        assertSame(BitmapCache.getInstance().get(pic.delWbUrl), BitmapHolder.getOriginBitmap());
        assertSame(BitmapCache.getInstance().get(pic.wbUrl), BitmapHolder.getInitialBitmap());
    }

    /** Takes pictures with the shutter, then taps the thumbnail, as a user does. */
    private static EasyEditActivity openQuickEdit(CameraActivity camera, int pictures) throws Exception {
        for (int i = 0; i < pictures; i++) {
            frame(camera);
            click(camera, R.id.button_capture);
            frame(camera);
            // A second apart, as a user takes them (the names carry the time).
            shadowOf(camera.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // With zero pictures taken this opens quick edit on whatever the camera already holds.
        click(camera, R.id.iv_pic_display);
        return (EasyEditActivity) follow(camera);
    }

    private static void backToCamera(CameraActivity camera, EasyEditActivity easy) {
        ShadowActivity shadow = shadowOf(easy);
        // Request code 100 and the result quick edit set are delivered to the camera by hand.
        shadowOf(camera).callOnActivityResult(100, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** The tool opened for a result; its complete comes back as the page's new picture and file. */
    private static void replacedBy(EasyEditActivity easy, PicInfo pic, Class<? extends Activity> tool) throws Exception {
        // peek, not get, leaves the request queued for follow below.
        ShadowActivity.IntentForResult request = shadowOf(easy).peekNextStartedActivityForResult();
        assertEquals(200, request.requestCode);
        // The tool is handed the filtered picture's key, delWbUrl, not wbUrl.
        assertEquals(pic.delWbUrl, request.intent.getStringExtra("take_pic_url"));
        Activity opened = follow(easy);
        assertEquals(tool, opened.getClass());
        click(opened, R.id.complete);
        Intent result = shadowOf(opened).getResultIntent();
        File before = new File(pic.localPath);
        // Code 200 matches the request asserted above.
        shadowOf(easy).callOnActivityResult(200, shadowOf(opened).getResultCode(), result);
        idle();

        String url = result.getStringExtra("result_url");
        // The tool's result_url becomes the page's delWbUrl, its old file is deleted, and a new
        // file under a different path holds the result.
        assertEquals(url, pic.delWbUrl);
        assertFalse(before.exists());
        assertNotEquals(before.getPath(), pic.localPath);
        assertTrue(new File(pic.localPath).exists());
        // Child 0 of the pager is the page for picture 0, which must now show the cached bitmap
        // for the new key.
        ImageView page = (ImageView) ((ViewPager) easy.findViewById(R.id.viewPager)).getChildAt(0);
        assertSame(BitmapCache.getInstance().get(url), ((BitmapDrawable) page.getDrawable()).getBitmap());
    }
}
