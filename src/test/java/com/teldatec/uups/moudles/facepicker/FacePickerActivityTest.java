/*
 * Builds two faces, a copy of FACE_POINTS shrunk to 0.3 placed first and the given face second,
 * and starts the picker with them and the teeth screen as next_activity. It maps the second face's
 * centre from picture to screen coordinates and taps there on the guide view. It then checks that
 * the picker finishes, that the teeth screen opens in auto mode, and that auto whitens that face's
 * teeth.
 */
package com.teldatec.uups.moudles.facepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.teldatec.uups.FaceToolTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.moudles.main.PicEditActivity;
import com.teldatec.uups.moudles.teethwhiten.TeethWhitenActivity;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.guide.GuideContainer;

import org.junit.Test;

import java.util.ArrayList;

import unnamed.FaceTracker;

import static org.junit.Assert.*;

/**
 * The face picker, started with `face_infos` and `next_activity`: it highlights each face over the
 * picture, and a tap on one starts the next screen with that face alone as `face_infos`.
 */
public class FacePickerActivityTest extends FaceToolTestCase {

    @Test
    public void tapOnSecondFaceOpensNextScreenInAutoModeOnThatFace() throws Exception {
        PicEditActivity editor = openEditor(facePicture());
        float[] small = FACE_POINTS.clone();
        for (int i = 0; i < small.length; i++) {
            // Scaling every coordinate by 0.3 shrinks the copy towards the picture's top-left,
            // giving a smaller first face that the tap must pass over.
            small[i] *= 0.3f;
        }
        ArrayList<FaceInfo> faces = new ArrayList<>();
        faces.add(FaceTracker.createFaceInfo(small, new float[]{0, 0, 0}, 2f));
        faces.addAll(faceInfos());
        Activity picker = start(FacePickerActivity.class, new Intent(editor, FacePickerActivity.class)
                .putExtra("face_infos", faces).putExtra("next_activity", TeethWhitenActivity.class));
        View guide = ((GuideContainer) picker.findViewById(R.id.guideContainer)).getGuideView();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.guideContainer).getVisibility());

        RectF face = faces.get(1).getRect();
        Rect rect = ((TeldaTecGPUPicImageView) picker.findViewById(R.id.gpuimage)).getLocationBitmapRect();
        // Picture coordinates are taken as 400 high; with a shown rect 800 pixels high, the scale
        // is 2 and a centre at (200, 150) lands at (left + 400, top + 300).
        float scale = rect.height() / 400f;
        float x = rect.left + face.centerX() * scale, y = rect.top + face.centerY() * scale;
        // The tap goes to the guide view, which is shown while the guide container is visible.
        swipe(guide, x, y);
        assertTrue(picker.isFinishing());

        // The teeth screen opens in auto mode, and auto whitens the teeth of the picked face.
        Activity teeth = follow(picker);
        assertEquals(TeethWhitenActivity.class, teeth.getClass());
        assertTrue(teeth.findViewById(R.id.btn_auto).isSelected());
        drag(teeth.findViewById(R.id.slider), 1f);
        // Blue above 185 at (200, 263) is the whitened-teeth check on the picked face.
        assertTrue(Color.blue(shown(teeth).getPixel(200, 263)) > 185);
    }
}
