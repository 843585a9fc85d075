package com.teldatec.uups.api.model.http;

/**
 * A sticker entry (name and picture URL of BaseItem).
 */
public class StickerItem extends BaseItem {
}
