/*
 * Implements AnimationDriver with a ValueAnimator running from 0 to 1, registering itself as the
 * animator's lifecycle and update listener and forwarding those events to an AnimationListener.
 * The interpolator is fixed at construction, and each start only sets the duration, using 150 ms
 * when the value given is negative.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

/**
 * AnimationDriver 的实现类
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ValueAnimatorDriver implements AnimationDriver, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
  private static final int DEFAULT_DURATION_MS = 150;

  private ValueAnimator animator;
  /**
   * A no-op default, so forwarded events never hit null; setListener ignores null.
   */
  private AnimationListener listener = new AnimationListener() {
    @Override
    public void onStart() {

    }

    @Override
    public void onUpdate(float frame) {

    }

    @Override
    public void onEnd() {

    }
  };

  public ValueAnimatorDriver(Interpolator interpolator) {
    animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    animator.addListener(this);
    animator.addUpdateListener(this);
    animator.setInterpolator(interpolator);
  }

  @Override
  public void start(long duration) {
    if (duration >= 0) {
      animator.setDuration(duration);
    } else {
      animator.setDuration(DEFAULT_DURATION_MS);
    }
    animator.start();
  }

  @Override
  public void stop() {
    // Cancelling reaches onAnimationCancel, which forwards it to the listener as onEnd.
    animator.cancel();
  }

  @Override
  public boolean isRunning() {
    // Reports the animator's started state rather than a flag of its own.
    return animator.isStarted();
  }

  @Override
  public void setListener(AnimationListener listener) {
    if (listener != null) {
      this.listener = listener;
    }
  }

  @Override
  public void onAnimationStart(Animator animation) {
    listener.onStart();
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    listener.onEnd();
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    // A cancel and a normal finish are both reported as onEnd, so the listener cannot tell them
    // apart.
    listener.onEnd();
  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // Forwards the fraction the animator reports for this frame.
    listener.onUpdate(animation.getAnimatedFraction());
  }
}
