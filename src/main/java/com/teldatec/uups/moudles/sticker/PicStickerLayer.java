package com.teldatec.uups.moudles.sticker;

import android.graphics.Bitmap;

import com.teldatec.uups.api.model.http.FrontItem;
import com.teldatec.uups.api.model.http.FrontPicItem;
import com.teldatec.uups.moudles.sticker.text.StickerTextRenderer;

import unnamed.ImageLoadCallback;

/**
 * Sticker whose bitmap is rendered from picName and picItem. It is created in MODE_TXT, and every
 * change re-renders asynchronously.
 */
public class PicStickerLayer extends Sticker {
    private FrontPicItem picItem;
    private String picName;

    public PicStickerLayer(MultipleLayersView view, String picName, FrontPicItem picItem, Bitmap bitmap, int dstWidth, int dstHeight) {
        super(view, bitmap, dstWidth, dstHeight, Sticker.Mode.MODE_TXT);
        this.picItem = picItem;
        this.picName = picName;
    }

    public void loadFrontImage(FrontItem frontItem) {
        // The front URL must be on picItem before rendering, because the renderer is given
        // picItem.
        picItem.setFrontUrl(frontItem.getFrontUrl());
        StickerTextRenderer.renderText(picName, picItem, new ImageLoadCallback() {
            @Override
            public void loadSucceed(Bitmap bitmap) {
                // The bitmap is replaced only when rendering succeeds. On error the previous
                // bitmap stays.
                PicStickerLayer.this.setBitmap(bitmap);
            }

            @Override
            public void loadError(String message) {
            }
        });
    }

    public void setPicItem(FrontPicItem picItem) {
        this.picItem = picItem;
        // Setting an item re-renders it with the item's own name, replacing any earlier picName.
        setPicName(picItem.getName());
    }

    public void setPicName(String picName) {
        this.picName = picName;
        StickerTextRenderer.renderText(picName, picItem, new ImageLoadCallback() {
            @Override
            public void loadSucceed(Bitmap bitmap) {
                PicStickerLayer.this.setBitmap(bitmap);
            }

            @Override
            public void loadError(String message) {
            }
        });
    }

    public String getPicName() {
        return picName;
    }

    public FrontPicItem getPicItem() {
        return picItem;
    }
}
