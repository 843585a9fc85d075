/*
 * Runs an animation by polling elapsed uptime on a single-thread scheduled executor about every 33
 * ms and passing the interpolated progress to an AnimationListener. onStart runs on the caller's
 * thread, while onUpdate and the end reached by timing out run on the executor thread.
 */
package unnamed;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * AnimationDriver的实现类
 */
public class ScheduledAnimationDriver implements AnimationDriver {
  private static final int FRAMES_PER_SECOND = 30;
  private static final int DEFAULT_DURATION_MS = 150;
  /**
   * Math.round(1000f / 30) gives 33 ms between frames.
   */
  private static final int FRAME_INTERVAL_MS = Math.round(1000f / FRAMES_PER_SECOND);

  private Interpolator interpolator;
  long duration;
  long startTime;
  ScheduledExecutorService executor;
  boolean running = false;
  /**
   * A no-op default, so callbacks never hit null before setListener; setListener also ignores
   * null.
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

  public ScheduledAnimationDriver(Interpolator interpolator) {
    this.interpolator = interpolator;
  }

  @Override
  public void start(long duration) {
    // A negative duration falls back to 150 ms; zero is kept as given.
    if (duration >= 0) {
      this.duration = duration;
    } else {
      this.duration = DEFAULT_DURATION_MS;
    }
    running = true;
    listener.onStart();
    startTime = SystemClock.uptimeMillis();
    // Each start makes a new executor, so stop() must follow a start(). A run still going is
    // dropped first, so its frames and end stop with it.
    if (executor != null) {
      executor.shutdown();
    }
    executor = Executors.newSingleThreadScheduledExecutor();
    executor.scheduleAtFixedRate(frameTask, 0, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
  }

  @Override
  public void stop() {
    // Reports onEnd on the caller's thread and stops further frames by shutting down the executor.
    running = false;
    executor.shutdown();
    listener.onEnd();
  }

  @Override
  public boolean isRunning() {
    return running;
  }

  @Override
  public void setListener(AnimationListener listener) {
    if (listener != null) {
      this.listener = listener;
    }
  }

  private final Runnable frameTask = new Runnable() {
    @Override
    public void run() {
      long elapsedTime = SystemClock.uptimeMillis() - startTime;
      // Example for 150 ms: frames at about 0, 33, 66, 99 and 132 ms give fractions 0, 0.22, 0.44,
      // 0.66 and 0.88, and the tick near 165 ms ends the run, so the last update can stay below 1.
      if (elapsedTime > duration) {
        running = false;
        listener.onEnd();
        executor.shutdown();
      } else {
        float elapsedFraction = (float) elapsedTime / (float) duration;
        float interpolateFrame = interpolator.getInterpolation(elapsedFraction);
        // Caps interpolators that overshoot past 1.
        float frame = Math.min(interpolateFrame, 1f);
        listener.onUpdate(frame);
      }
    }
  };
}
