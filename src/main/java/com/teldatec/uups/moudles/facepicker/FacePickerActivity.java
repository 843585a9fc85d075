/*
 * Shows the picked image and places a tappable highlight over each face, and tapping one passes
 * just that face on to the next screen. The highlights need two things: the image's drawn
 * rectangle, which the GPU renderer reports, and a guide container that has been laid out. Two
 * callbacks therefore race to call showFaceGuides, and guidesShown makes sure the overlay is built
 * only once. Each face rectangle is mapped from bitmap pixels into screen coordinates before it is
 * highlighted.
 */
package com.teldatec.uups.moudles.facepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import butterknife.Bind;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.guide.GuideContainer;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;

/**
 * Lets the user pick one face from the "face_infos" extra by tapping its highlight, then starts
 * "next_activity" with that face alone as "face_infos" and closes.
 */
public class FacePickerActivity extends BaseAppCompatActivity {

    @Bind(R.id.gpuimage)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;
    @Bind(R.id.guideContainer)
    GuideContainer guideContainer;
    /**
     * Activity class read from the "next_activity" extra; it is started when a face is tapped.
     */
    private Class<? extends Activity> nextActivity;
    private List<FaceInfo> faceInfos;
    private boolean guidesShown = false;
    /**
     * Where the picture is drawn inside the GPU view, in view pixels; null until the renderer
     * reports it.
     */
    public Rect imageRect;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_facepicker;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The extras are read first because the guide callbacks below use faceInfos and
        // nextActivity.
        readIntentExtras(getIntent());
        teldaTecGPUPicImageView.setImage(BitmapHolder.getOriginBitmap());
        teldaTecGPUPicImageView.getGPUImage().setOnImageRectListener(new GPUImageRenderer.OnImageRectListener() {
            @Override
            public void onImageRect(Rect rect) {
                imageRect = rect;
                if(!guidesShown) {
                    showFaceGuides();
                }
            }
        });

        // Runs after the first layout pass and then removes itself; if the image rect has not
        // arrived yet, onImageRect shows the guides later instead.
        guideContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {


                if (imageRect != null && !guidesShown)
                    showFaceGuides();
                guideContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean useTranslucentStatus() {
        return false;
    }

    private void readIntentExtras(Intent data) {
        if(data != null) {
            nextActivity = (Class<? extends Activity>) data.getSerializableExtra("next_activity");
            faceInfos = (List<FaceInfo>) data.getSerializableExtra("face_infos");
        }
    }

    /**
     * Runs on the UI thread because the guide container is changed here. The flag is checked
     * again there, since both callers may have passed it before either run.
     */
    private void showFaceGuides() {
        runOnUiThread(() -> {
            if (guidesShown) {
                return;
            }
            guidesShown = true;
            for (int i = 0; i < faceInfos.size(); i++) {
                FaceInfo faceInfo = faceInfos.get(i);
                RectF faceRect = new RectF(faceInfo.getRect());
                Matrix matrix = new Matrix();
                // The scale uses heights only, so the picture keeps its aspect ratio. For example,
                // a bitmap 2000 px tall drawn 1000 px tall gives 0.5, so a face at
                // (100,200)-(300,400) maps to (50,100)-(150,200) before the image offset and the
                // view's screen position are added.
                float ratio = 1.0f * imageRect.height() / BitmapHolder.getOriginBitmap().getHeight();
                matrix.setScale(ratio, ratio);
                matrix.postTranslate(imageRect.left, imageRect.top);
                int[] location = new int[2];
                teldaTecGPUPicImageView.getLocationOnScreen(location);
                matrix.postTranslate(location[0], location[1]);
                matrix.mapRect(faceRect);
                // Copied because the tap lambda needs an effectively final index.
                int finalI = i;
                guideContainer.highlightRect(faceRect, 1, 1, () -> {
                    Intent intent = new Intent(FacePickerActivity.this, nextActivity);
                    intent.putExtra("face_infos", (Serializable) Collections.singletonList(faceInfos.get(finalI)));
                    startActivity(intent);
                    // Finishing here means Back from the next screen does not return to the
                    // picker.
                    finish();
                    return false;
                });
            }
            guideContainer.showAll();
        });
    }
}
