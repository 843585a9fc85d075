/*
 * Renders sticker text as a bitmap and reports it through an ImageLoadCallback instead of
 * returning it. The font is read from a file in the app's font directory, and the text is drawn in
 * the item's color. When the item has a server image, the text is then scaled into each of the
 * item's percentage rects and centered on a copy of that image once it loads. The FrontItem
 * overload wraps a font in a default white FrontPicItem and renders it the same way.
 */
package com.teldatec.uups.moudles.sticker.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;

import com.teldatec.uups.api.model.http.FrontItem;
import com.teldatec.uups.api.model.http.FrontPicItem;
import com.teldatec.uups.core.AppConstants;

import java.io.File;
import java.util.List;

import unnamed.BitmapIo;
import unnamed.ImageFileUtils;
import unnamed.ImageLoadCallback;
import unnamed.ResourceLoader;

public class StickerTextRenderer {
    /**
     * Success and failure are both reported through the callback. With an empty server URL this
     * happens before the method returns; otherwise it happens whenever ResourceLoader calls back.
     */
    public static void renderText(String text,
                                  FrontPicItem picItem,
                                  ImageLoadCallback callback) {
        // The font file's name is derived from the font URL and looked up in the font directory.
        // StickerTxtPresenter sets the same directory as OkDownload's folder, so the font must
        // already have been downloaded there.
        File typefaceFile = new File(AppConstants.getFrontDir()+ImageFileUtils.getCompleteName(picItem.getFrontUrl()));
        if(!typefaceFile.exists()){
            callback.loadError("front not exists");
            return;
        }
        try{
            // Failures while loading the font, parsing the color string with Color.parseColor, or
            // creating the bitmap are caught below and reported through loadError with the
            // exception's message.
            final Bitmap textBitmap = BitmapIo.createTextBitmap(
                    text,
                    Typeface.createFromFile(typefaceFile),
                    Color.parseColor(picItem.getColor())
            );


            // An empty server URL means there is no background image, so the bare text bitmap is
            // the result.
            if(picItem.getServerUrl().equals("")){
                callback.loadSucceed(textBitmap);
            }else{
                ResourceLoader.getInstance()
                        .loadImage(picItem.getServerUrl(), new ImageLoadCallback() {
                            @Override
                            public void loadSucceed(Bitmap bitmap) {
                                // If the background image loads as null, the plain text bitmap is
                                // returned rather than an error.
                                if(bitmap == null){
                                    callback.loadSucceed(textBitmap);
                                    return;
                                }

                                // Rect edges are percentages of the background's width and height,
                                // not pixels.
                                List<FrontPicItem.Rect> rects = picItem.getBitmapRect();
                                // A fresh ARGB_8888 bitmap the size of the background keeps the
                                // transparent areas of both the background and the text.
                                Bitmap resultBitmap =
                                        Bitmap.createBitmap(
                                                bitmap.getWidth(),
                                                bitmap.getHeight(),
                                                Bitmap.Config.ARGB_8888
                                        );
                                Canvas canvas = new Canvas(resultBitmap);
                                canvas.drawColor(Color.TRANSPARENT);
                                canvas.drawBitmap(bitmap, 0,0,null);

                                // Each rect gets its own scaled copy of the same text bitmap, so
                                // the text can appear several times.
                                for(int i=0;i<rects.size();i++){
                                    FrontPicItem.Rect rect = rects.get(i);
                                    // Left 10.5 and right 60 on width 400 gives 49.5*400/100 = 198.
                                    int frontW = (int)((rect.getRight()-rect.getLeft())*bitmap.getWidth()/100);
                                    // Height is derived the same way as width: top 20 and bottom
                                    // 45 on height 300 give 25*300/100 = 75.
                                    int frontH = (int)((rect.getBottom()-rect.getTop())*bitmap.getHeight()/100);
                                    Bitmap scaleBitmap = BitmapIo.scaleBitmap(textBitmap,frontW,frontH,true);
                                    // Each edge is converted to pixels and truncated separately,
                                    // so lRight-lLeft can differ by one from frontW.
                                    int lLeft = (int)(rect.getLeft()*bitmap.getWidth()/100);
                                    int lRight = (int)(rect.getRight()*bitmap.getWidth()/100);
                                    int lTop = (int)(rect.getTop()*bitmap.getHeight()/100);
                                    int lBottom = (int)(rect.getBottom()*bitmap.getHeight()/100);
                                    // Centers the scaled text in the rect. With left 10.5 and
                                    // right 60 on width 400, lLeft is 42 and lRight is 240; a
                                    // scaled width of 180 gives x = 42+(198-180)/2 = 51. A scaled
                                    // bitmap wider than the rect gets a negative offset and
                                    // overhangs both sides equally.
                                    canvas.drawBitmap(scaleBitmap,lLeft+(lRight-lLeft-scaleBitmap.getWidth())/2,lTop+(lBottom-lTop-scaleBitmap.getHeight())/2,null);
                                }
                                // The callback fires once, after every rect has been drawn.
                                callback.loadSucceed(resultBitmap);
                            }
                            @Override
                            public void loadError(String msg) {
                                // A failed background load is passed on as is, and the already
                                // rendered text bitmap is dropped.
                                callback.loadError(msg);
                            }
                        });
            }
        }catch (Exception e){
            callback.loadError(e.getMessage());
        }

    }

    /**
     * Builds a FrontPicItem with size 120, the given font URL and the color "#ffffff", then
     * renders it with the method above. No server URL or rects are set here.
     */
    public static void renderText(String text,
                                  FrontItem frontItem,
                                  ImageLoadCallback callback) {
        FrontPicItem picItem = new FrontPicItem();
        picItem.setSize(120);
        picItem.setFrontUrl(frontItem.getFrontUrl());
        picItem.setColor("#ffffff");
        renderText(text,picItem,callback);
    }
}
