/*
 * Screen for placing text stickers on the current picture. StickerTxtPresenter fills two
 * horizontal lists, one of styles and one of fonts, and calls back showFrontPicItem or
 * showFrontItem. These either add a text sticker or restyle the focused one. Tapping or editing a
 * sticker stores its item in the static selectedPic and opens TextEditResultActivity, whose OK
 * result replaces that sticker's text. Completing the screen saves the picture with its stickers
 * applied to BitmapHolder.
 */
package com.teldatec.uups.moudles.sticker.text;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.http.FrontItem;
import com.teldatec.uups.api.model.http.FrontPicItem;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.sticker.MultipleLayersView;
import com.teldatec.uups.moudles.sticker.Sticker;
import com.teldatec.uups.moudles.sticker.PicStickerLayer;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonDialog;
import unnamed.EditStatistics;

public class StickerTxtActivity extends BaseAppCompatActivity implements StickerTxtView {
    /**
     * Set before TextEditResultActivity is started (onStickerClick, onEditClick), because it reads
     * it to render the text preview.
     */
    public static FrontPicItem selectedPic;

    @Bind(R.id.multiView)
    MultipleLayersView multipleLayersView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.front_recyclerView)
    RecyclerView frontRecyclerView;

    @Bind(R.id.compare)
    ImageButton compare;

    /**
     * The sticker that style, font and edit results apply to. While it is null, the next style
     * pick creates a new sticker instead.
     */
    private PicStickerLayer focusedSticker;
    private StickerTxtPresenter presenter;

    /**
     * Request code that lets onActivityResult recognise the text editor's result.
     */
    private static final int EDIT_REQUEST_CODE = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_txt;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Prepares the enter animation, then animates the tab bar and list from the layers view
        // once layout is done.
        prepareEnterAnimation();
        List<View> toBeAnimated = new ArrayList<>();
        toBeAnimated.add(findView(R.id.bottom_tab_bar));
        toBeAnimated.add(findView(R.id.recycler_view));
        animateFromViewOnLayout(multipleLayersView, toBeAnimated);
        // The presenter starts loading both configs in its constructor, so the adapters it returns
        // are ready to attach below.
        presenter = new StickerTxtPresenter(this, multipleLayersView);
        // The background is the picture currently held in BitmapHolder.
        multipleLayersView.setBackGroundBitmap(BitmapHolder.getOriginBitmap());
        multipleLayersView.setCompareImageButton(compare);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(presenter.getPicAdapter());

        final LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        frontRecyclerView.setLayoutManager(layoutManager2);
        frontRecyclerView.setAdapter(presenter.getFrontAdapter());

        multipleLayersView.setOnClickStickListener(new MultipleLayersView.OnStickerClickListener() {
            @Override
            public void onStickerClick(Sticker sticker, int index) {
                // The cast assumes every sticker in the view is a PicStickerLayer.
                focusedSticker = (PicStickerLayer) sticker;
                selectedPic = focusedSticker.getPicItem();
                Intent intent = new Intent(StickerTxtActivity.this, TextEditResultActivity.class);
                intent.putExtra("TXT", focusedSticker.getText());
                startActivityForResult(intent, EDIT_REQUEST_CODE);
            }

            @Override
            public void onBlankClick() {

            }

            @Override
            public boolean onDeleteClick() {
                // The deleted sticker is the focused one, so the next style adds a new sticker.
                focusedSticker = null;
                return false;
            }

            @Override
            public boolean onFlipClick() {
                return false;
            }

            @Override
            public boolean onEditClick() {
                // Any exception here is only printed, and true is still returned. A null focus
                // sticker, for example, throws when getPicItem is called.
                try {
                    focusedSticker = (PicStickerLayer) multipleLayersView.getFocusSticker();
                    selectedPic = focusedSticker.getPicItem();
                    Intent intent = new Intent(StickerTxtActivity.this, TextEditResultActivity.class);
                    intent.putExtra("TXT", focusedSticker.getText());
                    startActivityForResult(intent, EDIT_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onRotateClick() {
                return false;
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
        return true;
    }

    @OnClick({R.id.reset, R.id.complete, R.id.close, R.id.sb_style, R.id.sb_front})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Closes the screen without saving anything.
            case R.id.close:
                finish();
                break;
            case R.id.complete:
                // The edit count is logged before the composed picture replaces the background in
                // BitmapHolder.
                reportEditCount();
                BitmapHolder.saveBackground(multipleLayersView.getBitmapWithStickerApplied());
                finish();
                break;
            case R.id.reset:
                // On confirm, every sticker is removed and the focus is dropped, so the next style
                // pick adds a new sticker.
                new CommonDialog(this).build().setMessage("是否删除所有操作")
                        .setRightButton("确定", view1 -> {
                            multipleLayersView.clearStickers();
                            focusedSticker = null;
                        })
                        .setLeftButton("取消", null)
                        .show();
                break;
            case R.id.sb_style:
                // Shows the style list and hides the font list; the font branch below does the
                // reverse.
                frontRecyclerView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                presenter.refreshStyles();
                break;
            case R.id.sb_front:
                frontRecyclerView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                presenter.refreshFronts();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and unregisters its download listeners once the screen is
        // destroyed.
        presenter.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the editor changes text. The editor's back button finishes
        // without setting a result, so cancelling leaves the sticker as it was.
        if (resultCode == RESULT_OK && requestCode == EDIT_REQUEST_CODE) {
            String text = data.getStringExtra("TXT");
            // Updates the sticker that was focused when the editor was opened.
            multipleLayersView.updateStickerText(focusedSticker, text);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showFrontItem(FrontItem item) {
        // Picking a font while no sticker is focused does nothing.
        if (item != null && focusedSticker != null) {
            multipleLayersView.applyFrontItem(focusedSticker, item);
        }
    }

    @Override
    public void showFrontPicItem(FrontPicItem item) {
        if (item != null) {
            if (focusedSticker == null) {
                // The item's name becomes the new sticker's initial text, and the callback makes
                // the created sticker the focused one.
                multipleLayersView.addTextSticker(
                        item.getName(),
                        item,
                        sticker -> focusedSticker = (PicStickerLayer) sticker
                );
            } else {
                multipleLayersView.applyFrontPicItem(focusedSticker, item);
            }
        }
    }

    private void reportEditCount() {
        // Sends the layers view's edit count to EditStatistics.
        int count = multipleLayersView.getEditCount();
        EditStatistics.getInstance().logFontEdit(count);
    }
}
