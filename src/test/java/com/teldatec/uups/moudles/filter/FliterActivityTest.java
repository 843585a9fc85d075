/*
 * Drives the filter screen through Robolectric and checks the picture its GPU view renders against
 * the source bitmap. Two tests open the screen from the editor and one from quick edit. They act
 * on it with strokes across the picture view, taps on list items and drags of the slider. The
 * helpers shown, thumb, grey, tapItem and stroke look views up by id in the activity they are
 * given, so they only work once that activity's layout is built. tapItem idles the main looper
 * after its click, so the screen has reacted before the next assertion runs.
 */
package com.teldatec.uups.moudles.filter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.pic.PicInfo;
import com.teldatec.uups.moudles.easyedit.EasyEditActivity;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;
import com.teldatec.uups.widget.UUPSRecyclerView;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import unnamed.BitmapCache;
import unnamed.BitmapIo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The filter screen from the editor (list with thumbnails, swipe and tap to select, slider,
 * compare, complete) and from quick edit (the result comes back as result_url).
 */
public class FliterActivityTest extends AppTestCase {

    /**
     * Walks one selection cycle. A stroke picks a filter, tapping that item opens the slider, and
     * a tap on the picture hides the slider. A stroke the other way returns to the plain picture,
     * and complete hands a grey picture to the editor.
     */
    @Test
    public void swipeAndTapSelectFiltersSliderSetsLevelAndCompleteGoesToEditor() throws Exception {
        Bitmap original = picture(120, 90);
        PicEditActivity editor = openEditor(original);
        click(editor, R.id.btn_fliter);
        Activity filter = follow(editor);
        RecyclerView list = filter.findViewById(R.id.filter_listView);
        // Thumbnails arrive later than the list items, so the test polls until at least four items
        // are laid out and the fourth has its bitmap. That fourth thumbnail is the grey filter.
        waitFor(() -> list.getChildCount() >= 4 && thumb(list, 3) != null);
        assertTrue(grey(thumb(list, 3)));
        // Nothing is selected yet, so the rendered picture equals the source and compare stays
        // invisible.
        assertTrue(shown(filter).sameAs(original));
        View compare = filter.findViewById(R.id.compare);
        assertEquals(View.INVISIBLE, compare.getVisibility());

        // A leftward stroke of 100 pixels selects a filter. Its name is toasted, compare becomes
        // visible and the rendered picture no longer equals the source.
        stroke(filter, -100);
        assertEquals("暖阳", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, compare.getVisibility());
        Bitmap warm = shown(filter);
        assertFalse(warm.sameAs(original));
        View sliderBox = filter.findViewById(R.id.fliter_slider_container);
        // Tapping item 1 opens the slider box. At 0 the picture is the source again, and at 0.8 it
        // matches the picture the stroke produced, so the stroke applied the filter at the level
        // found at 0.8 of the slider.
        tapItem(list, 1);
        assertEquals(View.VISIBLE, sliderBox.getVisibility());
        drag(filter.findViewById(R.id.filter_slider), 0);
        assertTrue(shown(filter).sameAs(original));
        drag(filter.findViewById(R.id.filter_slider), 0.8f);
        assertTrue(shown(filter).sameAs(warm));
        // A stroke of 0 is a tap on the picture, and it closes the slider box.
        stroke(filter, 0);
        assertEquals(View.GONE, sliderBox.getVisibility());

        // A rightward stroke of 100 pixels steps back from the filter the first stroke chose to
        // the plain picture.
        stroke(filter, 100);
        assertTrue(shown(filter).sameAs(original));
        tapItem(list, 3);
        // The list's "origin" thumb (hidden in this layout) clears the selection: the plain picture.
        ((UUPSRecyclerView) filter.findViewById(R.id.uups_recycler_view)).clearSelection();
        // Idles before reading the view so the cleared selection has been applied to the GPU view.
        idle();
        assertTrue(shown(filter).sameAs(original));
        assertEquals(View.INVISIBLE, compare.getVisibility());
        // A first tap on item 3 selects it but leaves the slider box gone, unlike the earlier tap
        // on the item that was already selected.
        tapItem(list, 3);
        assertEquals(View.GONE, sliderBox.getVisibility());
        // Complete stores the filtered picture as BitmapHolder's origin and finishes the screen.
        click(filter, R.id.complete);
        assertTrue(grey(BitmapHolder.getOriginBitmap()));
        assertTrue(filter.isFinishing());
    }

    /**
     * Quick edit asks for the filter screen with request code 200. The test starts that intent
     * itself, picks the grey filter and completes. It then feeds the result back so quick edit's
     * pager shows the cached bitmap that result_url names.
     */
    @Test
    public void fromQuickEditReturnsResultUrlThatReplacesThePicture() throws Exception {
        PicInfo pic = new PicInfo();
        // Both urls share one key made from the current time and the text camera. The photo is
        // cached under that key and also written to a file for localPath.
        pic.wbUrl = pic.delWbUrl = System.currentTimeMillis() + "camera";
        Bitmap photo = picture(120, 90);
        BitmapCache.getInstance().put(photo, pic.delWbUrl);
        pic.localPath = BitmapIo.saveBitmap(RuntimeEnvironment.getApplication(), photo);
        ArrayList<PicInfo> pics = new ArrayList<>();
        pics.add(pic);
        EasyEditActivity quickEdit = start(EasyEditActivity.class, new Intent().putParcelableArrayListExtra("pic_url", pics));
        click(quickEdit, R.id.ib_filter);
        // Robolectric records the startActivityForResult call instead of starting the screen, so
        // the test reads the intent and request code and starts FliterActivity from that intent.
        ShadowActivity.IntentForResult next = shadowOf(quickEdit).getNextStartedActivityForResult();
        assertEquals(200, next.requestCode);
        Activity filter = start(FliterActivity.class, next.intent);
        RecyclerView list = filter.findViewById(R.id.filter_listView);
        waitFor(() -> list.getChildCount() >= 4);
        tapItem(list, 3);
        click(filter, R.id.complete);

        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        Bitmap filtered = BitmapCache.getInstance().get(result.getStringExtra("result_url"));
        assertTrue(grey(filtered));
        // Passing the same intent back lets Robolectric match it to the pending request, so quick
        // edit's onActivityResult runs with request code 200.
        shadowOf(quickEdit).receiveResult(next.intent, Activity.RESULT_OK, result);
        idle();
        ViewPager pager = quickEdit.findViewById(R.id.viewPager);
        // assertSame requires the pager to show the exact bitmap instance held in the cache, not
        // an equal copy.
        assertSame(filtered, ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap());
    }

    /**
     * A stroke that comes after resume but before visible() attaches the window reaches a screen
     * whose list is not built yet. Once the list is built, the picture must still be the source.
     */
    @Test
    public void swipeBeforeTheListIsBuiltLeavesThePicture() throws Exception {
        Bitmap original = picture(120, 90);
        PicEditActivity editor = openEditor(original);
        click(editor, R.id.btn_fliter);
        // The activity is built step by step rather than with start, so the stroke can fall
        // between resume and visible.
        ActivityController<FliterActivity> screen = Robolectric.buildActivity(FliterActivity.class, shadowOf(editor).getNextStartedActivity());
        Activity filter = screen.create().start().postCreate(null).resume().get();
        stroke(filter, -100);
        screen.visible();
        RecyclerView list = filter.findViewById(R.id.filter_listView);
        waitFor(() -> list.getChildCount() >= 4);
        assertTrue(shown(filter).sameAs(original));
    }

    /**
     * Renders afresh on each call, so two calls made before and after a change give different
     * bitmaps to compare.
     */
    private static Bitmap shown(Activity tool) {
        return ((TeldaTecGPUPicImageView) tool.findViewById(R.id.gpuimage)).getBitmapWithFilterApplied();
    }

    /**
     * Returns null while the item's image has no drawable yet, which lets waitFor poll for the
     * thumbnail.
     */
    private static Bitmap thumb(RecyclerView list, int position) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) list.getChildAt(position).findViewById(R.id.common_thumb_image)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    /** Black and white: the coloured ramp has lost its colour. */
    private static boolean grey(Bitmap picture) {
        // Samples one pixel at a tenth of width and height, which is (12, 9) in a 120 by 90
        // picture. The pixel counts as grey when red and green are each within 8 of blue.
        int c = picture.getPixel(picture.getWidth() / 10, picture.getHeight() / 10);
        return Math.abs(Color.red(c) - Color.blue(c)) < 8 && Math.abs(Color.green(c) - Color.blue(c)) < 8;
    }

    /**
     * performClick returns true only if the item root has a click listener, so the assert also
     * checks that the item is wired. Idling then lets the selection take effect.
     */
    private static void tapItem(RecyclerView list, int position) {
        assertTrue(list.getChildAt(position).findViewById(R.id.common_root).performClick());
        idle();
    }

    /** A finger's stroke across the middle of the picture by dx pixels (0: a tap). */
    private static void stroke(Activity tool, float dx) {
        View view = tool.findViewById(R.id.gpuimage);
        // Swipe gets four x,y points: the view's centre, halfway, and the end point twice. For a
        // view 400 wide and dx -100, x goes 200, 150, 100, 100 along the middle row.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        swipe(view, x, y, x + dx / 2, y, x + dx, y, x + dx, y);
    }
}
