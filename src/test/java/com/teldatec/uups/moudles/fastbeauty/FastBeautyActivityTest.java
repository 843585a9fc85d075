/*
 * Covers one-tap beauty from both of its entries. From the editor, the test runs the native acne
 * init and calls onFacesTracked with the face. It then checks that the beauty tab opens with the
 * spot at (140, 230) healed, that the beauty slider scales the smoothing, and that tabs 0 and 2
 * drop the healing. Complete must store a new current path in BitmapHolder. From quick edit, with
 * a saved and cached camera picture and no face, it checks that tab 4 opens without the shape list
 * and that complete returns a result_url whose cached bitmap replaces the page.
 */
package com.teldatec.uups.moudles.fastbeauty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.teldatec.hz.uualgorithm.UUAlgotithmJni;
import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.pic.PicInfo;
import com.teldatec.uups.moudles.easyedit.EasyEditActivity;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.statebutton.StateButtonLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import unnamed.BitmapCache;
import unnamed.BitmapIo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One-tap beauty: from the editor with the tracked face (behind the licence check, as the editor
 * starts it after detection), and from quick edit, where the tracker finds no face.
 */
public class FastBeautyActivityTest extends AppTestCase {

    @Test
    public void withFaceOpensOnBeautyTabWithSpotsRemovedTabsSwitchAndCompleteGoesToEditor() throws Exception {
        PicEditActivity editor = openEditor(facePicture());
        // What trackFaces does once the tracker has found the face.
        UUAlgotithmJni.nativeAcneDetectInit(BitmapHolder.getOriginBitmap(), FACE_POINTS);
        // Passing this class makes the editor start the beauty screen, which follow then returns.
        editor.onFacesTracked(faceInfos(), FastBeautyActivity.class);
        Activity beauty = follow(editor);
        StateButtonLayout tabs = beauty.findViewById(R.id.sb_layout);
        // Button 1 of the tab row opens selected when a face is given.
        assertTrue(tabs.getButton(1).isSelected());
        assertEquals(View.VISIBLE, beauty.findViewById(R.id.lv_beauty).getVisibility());
        assertEquals(View.VISIBLE, beauty.findViewById(R.id.lv_shape).getVisibility());
        // Spot removal is already applied on opening, before any slider moves.
        assertTrue(healed(shown(beauty)));
        int skin = BitmapHolder.getOriginBitmap().getPixel(200, 100);
        // At 0 the beauty slider leaves the skin sample at (200, 100) as the original has it; at 1
        // its blue must rise by more than 10.
        drag(beauty.findViewById(R.id.slider_beauty), 0);
        assertEquals(skin, shown(beauty).getPixel(200, 100));
        drag(beauty.findViewById(R.id.slider_beauty), 1);
        assertTrue(Color.blue(shown(beauty).getPixel(200, 100)) > Color.blue(skin) + 10);

        tabs.getButton(0).performClick();
        idle();
        assertFalse(healed(shown(beauty)));
        // Tab 0 shows the original pixel for pixel, without healing.
        assertTrue(shown(beauty).sameAs(BitmapHolder.getOriginBitmap()));
        tabs.getButton(2).performClick();
        idle();
        assertEquals(View.VISIBLE, beauty.findViewById(R.id.slider_filter).getVisibility());
        assertEquals(View.GONE, beauty.findViewById(R.id.lv_beauty).getVisibility());
        assertFalse(healed(shown(beauty)));
        // With the filter slider at 0, the filter tab also matches the original.
        drag(beauty.findViewById(R.id.slider_filter), 0);
        assertTrue(shown(beauty).sameAs(BitmapHolder.getOriginBitmap()));
        tabs.getButton(1).performClick();
        idle();
        String before = BitmapHolder.getCurrentPath();
        // Complete is pressed from the beauty tab; the stored picture must be healed and have a
        // new current path.
        click(beauty, R.id.complete);
        assertNotEquals(before, BitmapHolder.getCurrentPath());
        assertTrue(healed(BitmapHolder.getOriginBitmap()));
        assertTrue(beauty.isFinishing());
    }

    @Test
    public void fromQuickEditWithoutFaceReturnsResultUrlThatReplacesThePicture() throws Exception {
        Bitmap photo = picture(120, 90);
        PicInfo pic = new PicInfo();
        // The current time makes the key unique, and it serves as both wbUrl and delWbUrl; the
        // photo is saved to disk and cached under it.
        pic.wbUrl = pic.delWbUrl = System.currentTimeMillis() + "camera";
        pic.localPath = BitmapIo.saveBitmap(RuntimeEnvironment.getApplication(), photo);
        BitmapCache.getInstance().put(photo, pic.delWbUrl);
        ArrayList<PicInfo> pics = new ArrayList<>();
        pics.add(pic);
        EasyEditActivity quickEdit = start(EasyEditActivity.class, new Intent().putParcelableArrayListExtra("pic_url", pics));
        click(quickEdit, R.id.ib_beauty);
        // Beauty is started some time after the click, so the test waits for the queued request
        // before taking it with get.
        waitFor(() -> shadowOf(quickEdit).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(quickEdit).getNextStartedActivityForResult();
        assertEquals(200, next.requestCode);
        // The beauty screen is started by hand from the captured intent.
        FastBeautyActivity beauty = start(FastBeautyActivity.class, next.intent);
        StateButtonLayout tabs = beauty.findViewById(R.id.sb_layout);
        // Without a face the screen opens on tab 4 and hides the shape list.
        assertTrue(tabs.getButton(4).isSelected());
        assertEquals(View.GONE, beauty.findViewById(R.id.lv_shape).getVisibility());
        assertEquals(View.VISIBLE, beauty.findViewById(R.id.slider_filter).getVisibility());

        click(beauty, R.id.complete);
        assertEquals(Activity.RESULT_OK, shadowOf(beauty).getResultCode());
        Intent result = shadowOf(beauty).getResultIntent();
        Bitmap styled = BitmapCache.getInstance().get(result.getStringExtra("result_url"));
        // The result must differ from the photo even though no slider was moved.
        assertFalse(styled.sameAs(photo));
        // receiveResult delivers the result against the captured request intent, so quick edit
        // sees it as the answer to request 200.
        shadowOf(quickEdit).receiveResult(next.intent, Activity.RESULT_OK, result);
        idle();
        ViewPager pager = quickEdit.findViewById(R.id.viewPager);
        assertSame(styled, ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap());
    }

    private static Bitmap shown(Activity tool) {
        return ((TeldaTecGPUPicImageView) tool.findViewById(R.id.gpuimage)).getBitmapWithFilterApplied();
    }

    /** The spot at (140, 230) has taken the skin's colour (spot 160,90,80 on 220,180,160 skin). */
    private static boolean healed(Bitmap picture) {
        // 140 lies between the spot's green of 90 and the skin's 180, so the spot counts as healed
        // once it has moved more than half the way, (140 - 90) / (180 - 90) ≈ 0.56.
        return Color.green(picture.getPixel(140, 230)) > 140;
    }
}
