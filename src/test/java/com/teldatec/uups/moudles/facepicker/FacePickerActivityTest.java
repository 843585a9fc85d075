package com.teldatec.uups.moudles.facepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.moudles.facereshaping.ShapingActivity;
import com.teldatec.uups.moudles.main.PicEditActivity;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.guide.GuideContainer;

import org.junit.Test;

import java.util.ArrayList;

import unnamed.FaceTracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The face picker, started with `face_infos` and `next_activity`: it highlights each face over the
 * picture, and a tap on one starts the next screen with that face as `face_info`.
 */
public class FacePickerActivityTest extends AppTestCase {

    @Test
    public void tapOnHighlightedFaceStartsNextScreenWithThatFace() throws Exception {
        PicEditActivity editor = openEditor(facePicture());
        float[] small = FACE_POINTS.clone();
        for (int i = 0; i < small.length; i++) {
            small[i] *= 0.3f;
        }
        ArrayList<FaceInfo> faces = faceInfos();
        faces.add(FaceTracker.createFaceInfo(small, new float[]{0, 0, 0}, 2f));
        Activity picker = start(FacePickerActivity.class, new Intent(editor, FacePickerActivity.class)
                .putExtra("face_infos", faces).putExtra("next_activity", ShapingActivity.class));
        View guide = ((GuideContainer) picker.findViewById(R.id.guideContainer)).getGuideView();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.guideContainer).getVisibility());

        RectF face = faces.get(1).getRect();
        Rect shown = ((TeldaTecGPUPicImageView) picker.findViewById(R.id.gpuimage)).getLocationBitmapRect();
        float scale = shown.height() / 400f;
        float x = shown.left + face.centerX() * scale, y = shown.top + face.centerY() * scale;
        swipe(guide, x, y);

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(ShapingActivity.class.getName(), next.getComponent().getClassName());
        FaceInfo picked = (FaceInfo) next.getSerializableExtra("face_info");
        assertArrayEquals(small, picked.getPoints(), 0f);
        assertTrue(picker.isFinishing());
    }
}
