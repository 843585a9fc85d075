/*
 * Base callback that receives the Throwable of a failed operation.
 */
package unnamed;

public interface ErrorCallback {
  void onError(Throwable e);
}
