package unnamed;

/**
 * Listener to execute when the animation frame is changing.
 */
public interface AnimationListener {
  void onStart();
  /**
   * frame is progress from 0 up to at most 1.
   */
  void onUpdate(float frame);
  void onEnd();
}
