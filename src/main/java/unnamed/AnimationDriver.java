/*
 * Contract for timed animations that report progress to an AnimationListener.
 */
package unnamed;

/**
 * 动画播放的接口
 */
public interface AnimationDriver {

  void start(long duration);

  void stop();

  boolean isRunning();

  void setListener(AnimationListener listener);
}
