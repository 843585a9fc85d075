package com.teldatec.uups.moudles.beauty;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Skin smoothing (磨皮): a soft copy of the picture laid over it, up to half strength at level 100
 * (the base filter's level, 0..100).
 */
public class MopiFilter extends GPUImageFilter {

    @Override
    public Bitmap applyTo(Bitmap input, Bitmap firstPass) {
        int width = input.getWidth();
        int height = input.getHeight();
        if (getLevel() <= 0 || width < 8 || height < 8) {
            return input;
        }
        Bitmap soft = Bitmap.createScaledBitmap(input, width / 8, height / 8, true);
        Bitmap output = input.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.min(getLevel(), 100) * 255 / 200);
        new Canvas(output).drawBitmap(soft, null, new Rect(0, 0, width, height), paint);
        return output;
    }
}
