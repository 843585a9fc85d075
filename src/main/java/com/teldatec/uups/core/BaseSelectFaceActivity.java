/*
 * Has the user pick a face on the picture before editing. loadFaces reads the face list from the
 * intent. With no faces, onNoFaceDetected is called; with one face, it is selected at once; with
 * several, the guide layout is shown. Highlights need both the picture's drawn rect and a laid-out
 * guide view, so the rect listener and a one-shot layout listener each try showFaceGuides, and
 * facesDrawn lets it draw only once.
 */
package com.teldatec.uups.core;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.guide.GuideContainer;

import java.util.List;


public abstract class BaseSelectFaceActivity extends BaseAppCompatActivity {
    private TeldaTecGPUPicImageView picImageView;
    private GuideContainer guideContainer;
    private View guideLayout;
    private Rect imageRect;
    protected FaceInfo selectedFace;
    private List<FaceInfo> faceInfos;
    /**
     * facesDrawn blocks a second drawing; canShowFaces is cleared when the intent has no faces, so
     * neither listener draws.
     */
    private boolean facesDrawn = false;
    private boolean canShowFaces = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract TeldaTecGPUPicImageView getPicImageView();

    protected abstract void onNoFaceDetected();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        picImageView = getPicImageView();
        picImageView.getGPUImage().setOnImageRectListener(rect -> {
            imageRect = rect;
            if (!facesDrawn && canShowFaces) {
                showFaceGuides();
            }
        });

        guideContainer = (GuideContainer) findViewById(R.id.guideContainer);
        guideLayout = findViewById(R.id.guide_layout);

        final ViewTreeObserver treeObserver = guideContainer.getGuideView().getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Covers the case where the rect arrived before the guide view was laid out.
                if (imageRect != null && !facesDrawn && canShowFaces) {
                    showFaceGuides();
                }

                guideContainer.getGuideView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Runs after both listeners are installed and guideLayout has been found, since loadFaces
        // uses it.
        loadFaces(getIntent());
    }

    private void showFaceGuides() {
        // Set before the drawing is posted, so a second caller in between does not draw again.
        facesDrawn = true;
        runOnUiThread(() -> {
            for (int i = 0; i < faceInfos.size(); i++) {
                FaceInfo faceInfo = faceInfos.get(i);
                // Maps a face rect from original-bitmap pixels to the screen. It scales by drawn
                // height over bitmap height on both axes, then adds the drawn offset and the
                // view's screen position. Example: a bitmap 2000 high drawn 1000 high at (0,200)
                // in a view at (0,100) maps a face at (400,600)-(800,1000) to (200,600)-(400,800).
                RectF rect = new RectF(faceInfo.getRect());
                Matrix matrix = new Matrix();
                matrix.setScale(1.0f * imageRect.height() / BitmapHolder.getOriginBitmap().getHeight(),
                        1.0f * imageRect.height() / BitmapHolder.getOriginBitmap().getHeight());
                matrix.postTranslate(imageRect.left, imageRect.top);
                int[] location = new int[2];
                picImageView.getLocationOnScreen(location);
                matrix.postTranslate(location[0], location[1]);
                matrix.mapRect(rect);

                final int index = i;
                // Tapping a highlight picks that face, hides the guide layout and passes the face
                // and the full list to the subclass.
                guideContainer.highlightRect(rect, 1, 1, () -> {
                    selectedFace = faceInfos.get(index);
                    guideLayout.setVisibility(View.GONE);
                    onFaceSelected(selectedFace, faceInfos);
                    return false;

                });
            }
            guideContainer.showAll();
        });
    }

    private void loadFaces(Intent intent) {
        if (intent == null) {
            return;
        }

        faceInfos = (List<FaceInfo>) intent.getSerializableExtra("face_infos");
        if (faceInfos == null || faceInfos.size() == 0) {
            // Posted so that onNoFaceDetected runs after the current startup work finishes, not
            // inside initViews.
            new Handler().post(() -> onNoFaceDetected());
            canShowFaces = false;
            return;
        }

        // A single face is chosen without asking; its highlight is still drawn, but guideLayout
        // stays as it was.
        if (faceInfos.size() == 1) {
            selectedFace = faceInfos.get(0);
            onFaceSelected(selectedFace, faceInfos);
        } else if (faceInfos.size() > 1) {
            guideLayout.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void onFaceSelected(FaceInfo faceInfo, List<FaceInfo> faceInfos);
}
