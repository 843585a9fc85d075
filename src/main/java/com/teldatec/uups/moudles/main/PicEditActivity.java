/*
 * Main photo editing screen: it shows the current picture, records each edit in an undo/redo
 * history and opens the individual tool screens. Tapping a tool stores the tapped button's id, and
 * popups store the chosen entry's position. When a tool returns a new image through showImage,
 * both values are turned into a key such as "2" or "0-3" that is saved with the history entry.
 * updateHistoryIcons then reads the keys of the changed entries and marks the matching buttons in
 * the tool strip. Face tools first track faces, and onFacesTracked then starts the tool with the
 * found faces. Background tools go through the BitmapHolder and come back via showMask.
 */
package com.teldatec.uups.moudles.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.core.BaseTrackerActivity;
import com.teldatec.uups.moudles.aborder.AborderActivity;
import com.teldatec.uups.moudles.acne.AcneActivity;
import com.teldatec.uups.moudles.acne.AcneDebugActivity;
import com.teldatec.uups.moudles.beauty.Beauty2Activity;
import com.teldatec.uups.moudles.crop.CropActivity;
import com.teldatec.uups.moudles.eyepouch.EyePouchActivity;
import com.teldatec.uups.moudles.facereshaping.ShapingActivity;
import com.teldatec.uups.moudles.fastbeauty.FastBeautyActivity;
import com.teldatec.uups.moudles.filter.FliterActivity;
import com.teldatec.uups.moudles.imitationstamp.ImitationStampActivity;
import com.teldatec.uups.moudles.ligth.AdjustActivity;
import com.teldatec.uups.moudles.mosaic.GPUMosaicActivity;
import com.teldatec.uups.moudles.region.RegionActivity;
import com.teldatec.uups.moudles.rise.RiseActivity;
import com.teldatec.uups.moudles.segmentation.BlurryActivitys;
import com.teldatec.uups.moudles.sticker.StickerActivity;
import com.teldatec.uups.moudles.sticker.text.StickerTxtActivity;
import com.teldatec.uups.moudles.styler.StylerActivity;
import com.teldatec.uups.moudles.teethwhiten.TeethWhitenActivity;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.statebutton.StateButton;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.HorizontalScrollViewOverScrollDecorAdapter;

import unnamed.ActivityNavigator;
import unnamed.BitmapCache;
import unnamed.BitmapIo;
import unnamed.BitmapUtils;
import unnamed.CommonDialog;
import unnamed.EditRecord;
import unnamed.EditStatistics;
import unnamed.FaceDetector;
import unnamed.OptionPopup;
import unnamed.ToastHelper;
import unnamed.UndoRedoManager;

/**
 * The field undoRedoManager is created in initViews and has to exist before the BitmapHolder and
 * the first picture load, which both rely on it.
 */
public class PicEditActivity extends BaseTrackerActivity implements PicEditView {
    /**
     * Extra key under which showMask passes the segmented image path to the background screens.
     */
    public static final String URL_KEY = "url";
    public static final String FACE_INFO_KEY = "face_info";
    /**
     * Extra key for the tracked face list handed to face tools; it is only set when at least one
     * face was found.
     */
    public static final String FACE_INFOS_KEY = "face_infos";
    /**
     * Values passed to segmentBackground and received back in showMask; showMask treats any value
     * other than TYPE_BLURRY as a region replacement.
     */
    public static final int TYPE_BLURRY = 0;
    public static final int TYPE_REGION = 1;
    /**
     * History key stored when an edit was not started from a tool button; updateHistoryIcons skips
     * such keys.
     */
    private static final String NO_SELECTION = "-1";
    private static final String TAG = "PicEditActivity";
    /**
     * Request codes checked in onActivityResult for a picked image and a taken photo.
     */
    private static final int REQUEST_PICK_PIC = 100;
    private static final int REQUEST_TAKE_PIC = 101;
    @Bind(R.id.compare)
    ImageButton compare;
    @Bind(R.id.pic_editview)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;
    @Bind(R.id.btn_edit)
    TextView btnEdit;
    @Bind(R.id.btn_background)
    TextView btnBackground;
    @Bind(R.id.btn_face_adjust)
    TextView btnFaceAdjust;
    @Bind(R.id.sb_layout)
    PicLinlayout picLinlayout;
    private BitmapHolder picPresenter;
    private OptionPopup editPopup;
    private OptionPopup backgroundPopup;
    private OptionPopup faceAdjustPopup;
    /**
     * Id of the last tapped tool button, or -1 when none has been tapped since the activity was
     * created or handed a new intent.
     */
    private int selectedOptionId = -1;
    private boolean hasPickedPic;
    /**
     * Position of the last entry chosen in any of the three popups, or -1 while no popup entry has
     * been chosen. It is shared by all popups and is not cleared when another button is tapped.
     */
    private int selectedIndex = -1;
    /**
     * Keys of the changed history entries, refreshed by updateHistoryIcons and passed to the
     * popups so they can mark the entries already used.
     */
    private List<String> historyKeys;

    /**
     * Handles the history and output buttons. Undo, redo and reset each change the history first
     * and then redraw the image and icons from the resulting state.
     */
    @OnClick({R.id.undo, R.id.redo, R.id.reset, R.id.ib_save, R.id.ib_share})
    public void
    onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_share:
                picPresenter.share();
                break;
            case R.id.ib_save:
                try {
                    logSave();
                    // Writes the currently edited bitmap, the same one the picture view shows, and
                    // logs the save before writing. An IOException shows the failure toast and
                    // leaves the screen open.
                    BitmapIo.saveBitmap(getBaseContext(), picPresenter.getOriginBitmap());
                    ToastHelper.show(getString(R.string.pic_save_succeed));
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastHelper.show(getString(R.string.pic_save_failed));
                }
                break;
            case R.id.undo:
                // The picture view is not updated by the manager itself, so every history move has
                // to be followed by refreshImageAndHistory.
                undoRedoManager.undo();
                refreshImageAndHistory();
                break;
            case R.id.redo:
                undoRedoManager.redo();
                refreshImageAndHistory();
                break;
            case R.id.reset:
                // Returns the history to the initial image; the redraw below also clears the
                // history icons when no changed entries remain.
                undoRedoManager.restoreInitial();
                refreshImageAndHistory();
                break;
        }
    }

    @OnClick({R.id.btn_edit, R.id.btn_fliter, R.id.btn_style, R.id.btn_background,
            R.id.btn_beaulty, R.id.btn_rise, R.id.btn_face_adjust, R.id.btn_imi,
            R.id.btn_txt, R.id.btn_sticker, R.id.btn_fast_beaulty})
    public void
    onOptionButtonClick(View view) {
        // Stored before the switch so that any image a tool later returns through showImage is
        // tagged with this button's position in the tool strip.
        selectedOptionId = view.getId();
        switch (view.getId()) {
            case R.id.btn_edit:
                view.setSelected(true);
                // The popup gets the current history keys and this button's position in the strip
                // so it can mark entries already used from this button.
                editPopup.selectOption(historyKeys, picLinlayout.indexOfId(selectedOptionId));
                break;
            case R.id.btn_background:
                view.setSelected(true);
                backgroundPopup.selectOption(historyKeys, picLinlayout.indexOfId(selectedOptionId));
                break;
            case R.id.btn_beaulty:
                EditStatistics.getInstance().logBeauty();
                startActivityFromPictureRect(teldaTecGPUPicImageView, new Intent(this, Beauty2Activity.class));
                break;
            case R.id.btn_fliter:
                EditStatistics.getInstance().logFilter();
                startActivityFromPictureRect(teldaTecGPUPicImageView, new Intent(this, FliterActivity.class));
                break;
            case R.id.btn_style:
                EditStatistics.getInstance().logStyle();
                startActivityFromPictureRect(teldaTecGPUPicImageView, new Intent(this, StylerActivity.class));
                break;
            case R.id.btn_rise:
                EditStatistics.getInstance().logRiseHigh();
                startActivityFromPictureRect(teldaTecGPUPicImageView, new Intent(this, RiseActivity.class));
                break;
            case R.id.btn_imi:
                EditStatistics.getInstance().logImitation();
                startActivityFromPictureRect(teldaTecGPUPicImageView, new Intent(this, ImitationStampActivity.class));
                break;
            case R.id.btn_txt:
                EditStatistics.getInstance().logFont();
                startActivityFromPictureRect(teldaTecGPUPicImageView, new Intent(this, StickerTxtActivity.class));
                break;
            case R.id.btn_sticker:
                EditStatistics.getInstance().logSticker();
                startActivityFromPictureRect(teldaTecGPUPicImageView, new Intent(this, StickerActivity.class));
                break;
            case R.id.btn_fast_beaulty:
                // Quick beauty needs face data, so it goes through face tracking and reaches its
                // screen via onFacesTracked, not by a direct start.
                trackFaces(picPresenter.getOriginBitmap(), FastBeautyActivity.class);
                break;
            case R.id.btn_face_adjust:
                view.setSelected(true);
                faceAdjustPopup.selectOption(historyKeys, picLinlayout.indexOfId(selectedOptionId));
                break;
        }
    }

    /**
     * Loads the picture named in the intent. "take_pic_url" is required, and "camera_origin_url",
     * when present, is shown together with it as a pair. A missing intent, a missing required path
     * or any exception thrown while loading ends in showOpenPicError.
     */
    private void loadPicFromIntent(Intent intent) {
        try {

            String newPath;
            String originPath;
            if (intent != null) {
                newPath = intent.getStringExtra("take_pic_url");
                originPath = intent.getStringExtra("camera_origin_url");
            } else {
                newPath = null;
                originPath = null;
            }

            // 载入图片
            if (newPath == null) {
                // No image path means nothing can be edited, so the screen reports the error and
                // is replaced.
                showOpenPicError();
            } else {
                if (originPath == null) {
                    picPresenter.showImage(newPath);
                } else {
                    // With both paths the holder receives the original camera image along with the
                    // new one; with one path only that image is shown.
                    picPresenter.showImages(originPath, newPath);
                }

                // 动画
                List<View> contentViews = new ArrayList<>();
                // The top bar and the tool strip are animated in from the picture's position once
                // the picture is in place.
                contentViews.add(findView(R.id.edit_topbar));
                contentViews.add(findView(R.id.sb_layout));
                animateFromPicture(teldaTecGPUPicImageView, contentViews);
            }
        } catch (Exception e) {
            // Catches every exception, including those from the holder and the animation, so a bad
            // intent never leaves a half-loaded screen.
            showOpenPicError();
        }
    }

    @Override
    protected void onEnterAnimationEnd() {
        super.onEnterAnimationEnd();
        // The picture URL used for the entry animation is cleared once that animation has
        // finished.
        setAnimPicUrl(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent starts a new picture, so the previously tapped tool must not be attached to
        // the next history entry.
        selectedOptionId = -1;
        loadPicFromIntent(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picedit;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        HorizontalScrollView toolsContainer = findViewById(R.id.tools_container);
        // OverScrollDecoratorHelper.setUpOverScroll(HorizontalScrollView) does the same; its other
        // overloads take androidx views, which this build lacks.
        new HorizontalOverScrollBounceEffectDecorator(new HorizontalScrollViewOverScrollDecorAdapter(toolsContainer));

        // The manager receives the undo, redo, reset and compare buttons and is created before the
        // BitmapHolder, which takes it as a constructor argument.
        undoRedoManager = new UndoRedoManager(
                findViewById(R.id.undo),
                findViewById(R.id.redo),
                findViewById(R.id.reset),
                findViewById(R.id.compare));
        picPresenter = new BitmapHolder(this, undoRedoManager);

        // Runs only after the holder exists, because loading hands the image to picPresenter.
        loadPicFromIntent(getIntent());

        // 图像对比按钮
        compare.setOnTouchListener((v, event) -> {
            // Pressing the compare button shows the initial bitmap and releasing it shows the
            // edited one again. Returning false leaves the button's own touch handling in place.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    teldaTecGPUPicImageView.setImage(picPresenter.getInitialBitmap());
                    break;
                case MotionEvent.ACTION_UP:
                    teldaTecGPUPicImageView.setImage(picPresenter.getOriginBitmap());
                    break;
            }
            return false;
        });
    }

    @Override
    public Bitmap captureScreen() {
        // The GL picture view is hidden while the content layout is drawn into a bitmap
        teldaTecGPUPicImageView.setVisibility(View.GONE);
        Bitmap result = BitmapUtils.captureView(getContentLayout());
        // Visibility is restored right after the capture, so the picture view only disappears for
        // the duration of the draw.
        teldaTecGPUPicImageView.setVisibility(View.VISIBLE);
        return result;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 编辑
        editPopup = new OptionPopup.Builder(this, btnEdit)
                .addOption(R.drawable.bg_edit_cut_button, getString(R.string.edit_cut), true,
                        (View v) -> {
                            Intent intent = new Intent(PicEditActivity.this, CropActivity.class);
                            startActivityFromPictureRect(teldaTecGPUPicImageView, intent);
                            EditStatistics.getInstance().logCrop();
                        })
                .addOption(R.drawable.bg_edit_light_button, getString(R.string.edit_adjust), true,
                        (View v) -> {
                            startActivityFromPictureRect(teldaTecGPUPicImageView, new Intent(PicEditActivity.this, AdjustActivity.class));
                            EditStatistics.getInstance().logAdjust();
                        })
                .addOption(R.drawable.bg_edit_aborder_button, getString(R.string.edit_border), true,
                        (View v) -> {
                            startActivityFromPictureRect(teldaTecGPUPicImageView, new Intent(PicEditActivity.this, AborderActivity.class));
                            EditStatistics.getInstance().logBorder();
                        })
                .addOption(R.drawable.bg_edit_moagic_button, getString(R.string.edit_mask), true,
                        (View v) -> {
                            startActivityFromPictureRect(teldaTecGPUPicImageView, new Intent(PicEditActivity.this, GPUMosaicActivity.class));
                            EditStatistics.getInstance().logMosaic();
                        }, true)
                .build();

        //美形
        faceAdjustPopup = new OptionPopup.Builder(this, btnFaceAdjust)
                .addOption(R.drawable.bg_edit_item_faceadjust_button, getString(R.string.edit_adjust_5), true, (View v)
                        -> {
                    trackFaces(picPresenter.getOriginBitmap(), ShapingActivity.class);
                })
                .addOption(R.drawable.bg_edit_thooth_button, getString(R.string.edit_teethWitch), true, (View v)
                        -> {
                    trackFaces(picPresenter.getOriginBitmap(), TeethWhitenActivity.class);

                })
                .addOption(R.drawable.bg_edit_eye_button, getString(R.string.edit_eye), true, (View v) -> {
                    trackFaces(picPresenter.getOriginBitmap(), EyePouchActivity.class);

                })
                .addOption(R.drawable.bg_edit_acne_button, getString(R.string.edit_remove_doudou), true, (View v) -> {
                    // The acne entry opens the debug screen when AppSettings enables the debug UI
                    // and the normal screen otherwise; both screens go through face tracking.
                    trackFaces(picPresenter.getOriginBitmap(),
                            AppSettings.isAcneDebugUi() ? AcneDebugActivity.class : AcneActivity.class);

                }, true)
                .build();

        // 背景
        backgroundPopup = new OptionPopup.Builder(this, btnBackground)
                .addOption(R.drawable.bg_edit_bg_replace_button, getString(R.string.replace), true,
                        (v) -> picPresenter.segmentBackground(TYPE_REGION))
                .addOption(R.drawable.bg_edit_bg_vr_button, getString(R.string.blurry), true,
                        (v) -> picPresenter.segmentBackground(TYPE_BLURRY), true)
                .build();
        // All three popups write the chosen position into the same field, which showImage later
        // appends to the key as "-position".
        editPopup.setOnItemSelectedListener((item, position) -> {
            selectedIndex = position;
        });
        faceAdjustPopup.setOnItemSelectedListener((item, position) -> {
            selectedIndex = position;
        });

        backgroundPopup.setOnItemSelectedListener((item, position) -> {
            selectedIndex = position;
        });
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For a picked image only the first returned path is used. An empty result keeps the
        // current picture.
        if (requestCode == REQUEST_PICK_PIC) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("picker_result");
                if (paths != null && paths.size() > 0) {
                    String path = paths.get(0);
                    Bitmap bitmap = BitmapIo.loadBitmap(path);
                    try {
                        picPresenter.loadOriginal(bitmap);
                        hasPickedPic = true;
                    } catch (Exception e) {
                        showOpenPicError();
                    }
                }
            } else {
                // Cancelling the picker closes the screen only when no picture has been picked
                // before, so an existing edit session is kept.
                if (!hasPickedPic) {
                    finish();
                }
            }
        } else if (requestCode == REQUEST_TAKE_PIC && resultCode == RESULT_OK) {
            // Assumes the result carries extras with "take_pic_url". The bitmap is looked up in
            // BitmapCache under that path, and nothing is loaded when the cache has no entry.
            String imagePath = data.getExtras().getString("take_pic_url");
            Bitmap bitmap = BitmapCache.getInstance().get(imagePath);
            if (bitmap != null) {
                picPresenter.loadOriginal(bitmap);
            }
        }
    }

    private void showOpenPicError() {
        ToastHelper.show(getString(R.string.open_pic_error));
        finish();
        // After finishing, a fresh PicEditActivity is opened through ActivityNavigator.
        ActivityNavigator.navigateTo(PicEditActivity.this, PicEditActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        picPresenter.startShareActivity(teldaTecGPUPicImageView);
    }

    @Override
    public void showImage(String path) {

        String index = NO_SELECTION;
        // Builds the history key from the tool strip position and the popup position. For example,
        // with btn_background at strip position 1 and popup entry 0 chosen, the key is "1-0". With
        // a direct tool at position 4 and no popup choice ever made, it is "4".
        if (selectedOptionId != -1) {
            index = picLinlayout.indexOfId(selectedOptionId) + "";

            if (selectedIndex != -1)
                index += "-" + selectedIndex;
        }
        // The entry records the image path together with the key, which getChangedValues later
        // returns for the icons.
        EditRecord editRecord = new EditRecord(path, index);
        undoRedoManager.pushEntry(editRecord);

        updateHistoryIcons();

        // must force update image
        teldaTecGPUPicImageView.setImage(picPresenter.getOriginBitmap());
    }

    private void refreshImageAndHistory() {
        teldaTecGPUPicImageView.setImage(picPresenter.getOriginBitmap());
        updateHistoryIcons();
    }

    private void updateHistoryIcons() {
        // Rebuilds the icons from scratch: every button is cleared first and then marked again if
        // any changed key starts with its position.
        historyKeys = undoRedoManager.getChangedValues();

        for (int i = 0; i < picLinlayout.getChildCount(); i++) {
            // Every child of the tool strip is cast to StateButton, so the layout may only contain
            // StateButtons there.
            StateButton child = (StateButton) picLinlayout.getChildAt(i);
            child.setIsHistoryIcon(false);
            for (int j = 0; j < historyKeys.size(); j++) {
                String key = historyKeys.get(j);
                // The key "-1" is skipped here; splitting it would yield an empty first part that
                // Integer.parseInt cannot read.
                if (!NO_SELECTION.equals(key)) {
                    String[] strings = key.split("-");
                    // Only keys with one or two dash-separated parts are used. For example, "2-1"
                    // splits into ["2", "1"] and marks child 2, and so does "2". A non-numeric
                    // first part would throw NumberFormatException.
                    if ((strings.length == 1 || strings.length == 2) && Integer.parseInt(strings[0]) == i) {
                        child.setIsHistoryIcon(true);
                    }
                }
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        hideLoading();
    }

    @Override
    public void onBackPressed() {
        // Without changes back simply leaves. Otherwise a dialog asks first: cancel closes only
        // the dialog, and OK finishes the activity.
        if (!undoRedoManager.isModified()) {
            super.onBackPressed();
        } else {
            new CommonDialog(this)
                    .setMessage(getString(R.string.abanden_modify))
                    .setLeftButton(getString(R.string.cancel), null)
                    .setRightButton(getString(R.string.ok), (view) -> finish())
                    .show();
        }
    }

    @Override
    public void showMask(int type, String path) {
        Intent intent;

        // TYPE_BLURRY opens the blur screen; every other type, including TYPE_REGION, opens the
        // region replacement screen and logs that statistic.
        switch (type) {
            case TYPE_BLURRY:
                intent = new Intent(this, BlurryActivitys.class);
                EditStatistics.getInstance().logBgVirtual();
                break;
            default:
                intent = new Intent(this, RegionActivity.class);
                EditStatistics.getInstance().logBgReplaceRegion();
        }
        // The segmented image path is passed under URL_KEY so the chosen screen can load it.
        intent.putExtra(URL_KEY, path);
        startActivityFromPictureRect(teldaTecGPUPicImageView, intent);
    }


    @Override
    public void onFacesTracked(List<FaceInfo> faceInfos, Class<? extends Activity> nextActivity) {
        hideLoading();
        // A null list is treated as zero faces, so statistics and the branch below handle both
        // cases alike.
        int faceCount = faceInfos == null ? 0 : faceInfos.size();
        // Runs before any screen is started, so a target class missing from reportFaceCount throws
        // at this point.
        reportFaceCount(nextActivity, faceCount);
        Intent intent = null;
        if (faceCount == 0) {
            // Face shaping needs at least one face, so it stops with a toast. Every other face
            // tool is opened even when no face was found, just without the face extra.
            if (nextActivity == ShapingActivity.class) {
                ToastHelper.showNoFaceToast();
                return;
            }
            intent = new Intent(this, nextActivity);
        } else {
            intent = new Intent(this, nextActivity);
            // The list is cast to Serializable for the extra, so the holder must deliver a
            // serializable List implementation.
            intent.putExtra(FACE_INFOS_KEY, (Serializable) faceInfos);

        }

        // A failure to start the tool is only printed and the editor stays on screen.
        try {
            startActivityFromPictureRect(teldaTecGPUPicImageView, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the image holder, the sharing API state and the shared face tracker when the
        // screen is destroyed.
        picPresenter.destroy();
        UMShareAPI.get(this).release();
        FaceDetector.releaseTracker();
    }

    private void reportFaceCount(Class<? extends Activity> activityClass, int count) {
        // Maps each face tool to its statistic, passing the face count where the log call accepts
        // one. The debug acne screen logs nothing, and quick beauty logs without a count.
        if (activityClass == ShapingActivity.class) {
            EditStatistics.getInstance().logOrgans(count);
        } else if (activityClass == TeethWhitenActivity.class) {
            EditStatistics.getInstance().logToothWhiten(count);
        } else if (activityClass == EyePouchActivity.class) {
            EditStatistics.getInstance().logEyePouch(count);
        } else if (activityClass == AcneActivity.class) {
            EditStatistics.getInstance().logAcne(count);
        } else if (activityClass == AcneDebugActivity.class) {
            //Debug的去掉log代码吧
        } else if (activityClass == FastBeautyActivity.class) {
            EditStatistics.getInstance().logFastBeauty();
        } else {
            // Any class not listed above makes onFacesTracked throw, so each new face tool has to
            // be added to this chain.
            throw new RuntimeException("new activity need reported here!");
        }
    }

    private void logSave() {
        EditStatistics.getInstance().logSavePicedit();
    }
}
