/*
 * Keeps the text and picture item behind a text-mode sticker and rebuilds its bitmap from both
 * whenever either changes. Each change passes the current text and item to
 * StickerTextRenderer.renderText. Its success callback swaps the new bitmap in through setBitmap.
 * Failures are dropped and the previous bitmap stays on screen. setPicItem funnels through
 * setText, so both paths render the same way.
 */
package com.teldatec.uups.moudles.sticker;

import android.graphics.Bitmap;

import com.teldatec.uups.api.model.http.FrontItem;
import com.teldatec.uups.api.model.http.FrontPicItem;
import com.teldatec.uups.moudles.sticker.text.StickerTextRenderer;

import unnamed.ImageLoadCallback;

/**
 * Sticker whose bitmap is rendered from text and picItem. It is created in MODE_TXT, and every
 * change re-renders asynchronously.
 */
public class PicStickerLayer extends Sticker {
    private FrontPicItem picItem;
    private String text;

    public PicStickerLayer(MultipleLayersView view, String text, FrontPicItem picItem, Bitmap bitmap, int dstWidth, int dstHeight) {
        super(view, bitmap, dstWidth, dstHeight, Sticker.Mode.MODE_TXT);
        this.picItem = picItem;
        this.text = text;
    }

    public void loadFrontImage(FrontItem frontItem) {
        // Only the front URL is copied into the current picItem; the stored text is re-rendered
        // unchanged.
        picItem.setFrontUrl(frontItem.getFrontUrl());
        StickerTextRenderer.renderText(text, picItem, new ImageLoadCallback() {
            @Override
            public void loadSucceed(Bitmap bitmap) {
                PicStickerLayer.this.setBitmap(bitmap);
            }

            @Override
            public void loadError(String message) {
            }
        });
    }

    public void setPicItem(FrontPicItem picItem) {
        this.picItem = picItem;
        // Setting an item re-renders it with the item's own name, replacing any earlier text.
        setText(picItem.getName());
    }

    public void setText(String text) {
        // The text is stored before rendering starts, so getText returns the newest value even
        // while the render is still pending.
        this.text = text;
        StickerTextRenderer.renderText(text, picItem, new ImageLoadCallback() {
            @Override
            public void loadSucceed(Bitmap bitmap) {
                PicStickerLayer.this.setBitmap(bitmap);
            }

            @Override
            public void loadError(String message) {
            }
        });
    }

    public String getText() {
        return text;
    }

    public FrontPicItem getPicItem() {
        return picItem;
    }
}
