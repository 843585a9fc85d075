/*
 * Error callback that is also told when a load is cancelled.
 */
package unnamed;

public interface CompletionErrorCallback extends ErrorCallback {
  void onLoadCancelled();
}
