/*
 * Screen where stickers are placed over the origin bitmap taken from BitmapHolder. initViews shows
 * that bitmap, creates StickerPresenter and starts face detection. The presenter answers through
 * the StickerView callbacks onFacesDetected and onStickerSelected. The list adapter is attached
 * only after the enter animation ends. Reset, complete and close all go through onViewClicked,
 * where complete logs the edit count and saves the composed bitmap back to BitmapHolder before
 * finishing. The compare button and the reset button's selected state follow whether any sticker
 * is present.
 */
package com.teldatec.uups.moudles.sticker;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.StickerItem;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.main.BitmapHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.CompareButtonHelper;
import unnamed.EditStatistics;

public class StickerActivity extends BaseAppCompatActivity implements StickerView {

    /**
     * Created in initViews and detached in onDestroy; onEnterAnimationEnd reads its adapter, so
     * initViews must have run first.
     */
    private StickerPresenter presenter;
    @Bind(R.id.multiView)
    MultipleLayersView multipleLayersView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.compare)
    ImageButton compare;
    @Bind(R.id.reset)
    ImageView reset;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sticker;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        List<View> rollViews = new ArrayList<>();
        rollViews.add(findView(R.id.bottom_tab_bar));
        rollViews.add(findView(R.id.recyclerView));
        animateFromViewOnLayout(multipleLayersView, rollViews);
        multipleLayersView.setBackGroundBitmap(BitmapHolder.getOriginBitmap());
        multipleLayersView.setCompareImageButton(compare);
        presenter = new StickerPresenter(this);
        // The result arrives later, on the main thread, through onFacesDetected.
        presenter.detectFaces(BitmapHolder.getOriginBitmap());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        // The compare button starts hidden because no sticker has been added yet.
        CompareButtonHelper.hide(compare, 0);
        multipleLayersView.setOnClickStickListener(new MultipleLayersView.OnStickerClickListener() {
            @Override
            public void onStickerClick(Sticker sticker, int index) {

            }

            @Override
            public void onBlankClick() {

            }

            @Override
            public boolean onDeleteClick() {
                // the last sticker is being removed, nothing left to compare
                if (multipleLayersView.getStickerSize() == 1) {
                    CompareButtonHelper.hide(compare);
                }
                return false;
            }

            @Override
            public boolean onEditClick() {
                return false;
            }

            @Override
            public boolean onFlipClick() {
                return false;
            }

            @Override
            public boolean onRotateClick() {
                return false;
            }
        });
    }

    @Override
    protected void onEnterAnimationEnd() {
        super.onEnterAnimationEnd();
        // The list stays empty until the enter animation finishes; only then is the presenter's
        // adapter attached.
        recyclerView.setAdapter(presenter.getAdapter());
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListeners() {

    }

    @OnClick({R.id.reset, R.id.complete, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reset:
                // Removing every sticker leaves nothing to compare, so the compare button is
                // hidden and reset is shown as unselected.
                multipleLayersView.clearStickers();
                CompareButtonHelper.hide(compare);
                reset.setSelected(false);
                break;
            case R.id.complete:
                // Order matters: the edit count is read before the composed bitmap replaces the
                // stored background, and the activity finishes last.
                reportEditCount();
                BitmapHolder.saveBackground(multipleLayersView.getBitmapWithStickerApplied());
                finish();
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    public void onStickerSelected(BaseItem item) {
        // The cast expects the presenter's list to deliver StickerItem entries; any other BaseItem
        // subtype would throw ClassCastException here.
        multipleLayersView.addSticker((StickerItem) item);
        CompareButtonHelper.show(compare);
        reset.setSelected(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onFacesDetected(List<FaceInfo> faceInfoList) {
        // Only the first face in the list is used; a null or empty list clears the face by passing
        // null.
        if (faceInfoList != null && faceInfoList.size() > 0) {
            FaceInfo topFace = faceInfoList.get(0);
            showFace(topFace);
        } else {
            showFace((FaceInfo) null);
        }
    }

    public void showFace(FaceInfo topFace) {
        multipleLayersView.setFaceInfo(topFace);
    }

    @Override
    public void onError(Throwable error) {

    }

    /**
     * Reads the layered view's edit count and hands it to EditStatistics when the user completes.
     */
    private void reportEditCount() {
        int count = multipleLayersView.getEditCount();
        EditStatistics.getInstance().logStickerEdit(count);
    }
}
