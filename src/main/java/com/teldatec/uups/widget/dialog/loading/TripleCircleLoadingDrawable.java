/*
 * Draws three concentric circles that each grow from half to full size while fading out, started
 * 200 ms apart. Every circle gets one scale and one alpha animator whose listeners write into the
 * scales and alphas arrays and request a redraw; drawContent paints each circle from those values.
 */
package com.teldatec.uups.widget.dialog.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

class TripleCircleLoadingDrawable extends LoadingDrawable {

    /**
     * Index i holds circle i's scale and alpha, full until the animators first update them.
     */
    private float[] scales = {1, 1, 1};
    private int[] alphas = new int[]{0xff, 0xff, 0xff};

    @Override
    public void drawContent(Canvas canvas, Paint paint) {
        for (int i = 0; i < 3; i++) {
            paint.setAlpha(alphas[i]);
            // Each circle gets its own scale, so the canvas is restored after drawing it.
            canvas.save();
            // Width 100 gives centre 50 and radius 46; at scale 0.75 the drawn radius is 34.5.
            canvas.scale(scales[i], scales[i], getWidth() / 2, getHeight() / 2);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() / 2) - 4.0f, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Delays apply to the first run only; the circles then repeat 200 ms apart.
        long[] delayTimes = new long[]{0, 200, 400};
        final int DURATION = 2000;
        for (int i = 0; i < 3; i++) {
            final int index = i;

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(0.5f, 1f);
            scaleAnim.setInterpolator(new LinearInterpolator());
            scaleAnim.setDuration(DURATION);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            setUpdateListener(scaleAnim, animation -> {
                scales[index] = (float) animation.getAnimatedValue();
                redraw();
            });
            scaleAnim.setStartDelay(delayTimes[i]);

            // At 1000 ms a circle reaches scale 0.75 and alpha 127.
            ValueAnimator alphaAnim = ValueAnimator.ofInt(0xff, 0);
            alphaAnim.setInterpolator(new LinearInterpolator());
            alphaAnim.setDuration(DURATION);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            setUpdateListener(alphaAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (int) animation.getAnimatedValue();
                    redraw();
                }
            });
            alphaAnim.setStartDelay(delayTimes[i]);

            // Scale comes before alpha, so circle 0's scale animator is the one the base class's
            // started and running checks read.
            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }
        return animators;

    }
}
