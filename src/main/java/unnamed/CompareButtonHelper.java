package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.graphics.Rect;
import android.view.View;

/**
 * Shows and hides the compare button, and plays the view animations of the screen transitions
 * (a picture moving between two screen rects, the home buttons' turn).
 */
public class CompareButtonHelper {
    private static final int FADE_DURATION = 200;
    private static final int ROTATE_DURATION = 300;

    public static void show(View view) {
        view.animate().cancel();
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        hide(view, FADE_DURATION);
    }

    /**
     * Fades the view out over durationMs and leaves it invisible; 0 hides it at once.
     */
    public static void hide(View view, int durationMs) {
        view.animate().cancel();
        if (durationMs <= 0) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.animate().alpha(0f).setDuration(durationMs).withEndAction(() -> {
            view.setVisibility(View.INVISIBLE);
            view.setAlpha(1f);
        });
    }

    /**
     * The view shows its picture at {@code to} (screen px) when untransformed; it starts scaled and
     * moved so the picture covers {@code from}, and returns to rest.
     */
    public static void playEnterAnimation(View view, Rect from, Rect to, TimeInterpolator interpolator,
                                          Animator.AnimatorListener listener, int durationMs) {
        float[] t = transform(view, from, to);
        start(view, new float[]{t[0], t[1], t[2], t[3]}, new float[]{1f, 1f, 0f, 0f}, interpolator, listener, durationMs);
    }

    /**
     * The reverse of playEnterAnimation: from rest (picture at {@code from}) until the picture
     * covers {@code to}.
     */
    public static void playExitAnimation(View view, Rect to, Rect from, TimeInterpolator interpolator,
                                         Animator.AnimatorListener listener, int durationMs) {
        float[] t = transform(view, to, from);
        start(view, new float[]{1f, 1f, 0f, 0f}, t, interpolator, listener, durationMs);
    }

    public static void rotate(View view, float fromDegrees, float toDegrees, Runnable onEnd) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees);
        animator.setDuration(ROTATE_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }
        });
        animator.start();
    }

    /**
     * Puts the view back upright after delayMs (once the next screen covers it).
     */
    public static void resetRotation(View view, long delayMs) {
        view.postDelayed(() -> view.setRotation(0f), delayMs);
    }

    /**
     * scaleX, scaleY, translationX, translationY (pivot at the view's top left) that put the
     * picture shown at {@code rest} onto {@code target}.
     */
    private static float[] transform(View view, Rect target, Rect rest) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float left = location[0] - view.getTranslationX();
        float top = location[1] - view.getTranslationY();
        float sx = target.width() / (float) Math.max(1, rest.width());
        float sy = target.height() / (float) Math.max(1, rest.height());
        float tx = target.left - left - (rest.left - left) * sx;
        float ty = target.top - top - (rest.top - top) * sy;
        return new float[]{sx, sy, tx, ty};
    }

    private static void start(View view, float[] from, float[] to, TimeInterpolator interpolator,
                              Animator.AnimatorListener listener, int durationMs) {
        view.setPivotX(0f);
        view.setPivotY(0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from[0], to[0]),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from[1], to[1]),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, from[2], to[2]),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, from[3], to[3]));
        animator.setDuration(durationMs);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
