package unnamed;

import android.net.Uri;

public interface UriLoadCallback extends ErrorCallback{
  /**
   * Called with the resulting Uri; failures arrive through onError.
   */
  void onUriLoaded(Uri uri);
}
