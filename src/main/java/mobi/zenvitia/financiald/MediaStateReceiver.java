/*
 * Rebuilds the application cache when storage media changes. On unmount it clears the cache
 * manager and then reinitialises; on mount it only reinitialises. Any other action is ignored.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaStateReceiver extends BroadcastReceiver {
  final Foursquared app;

  MediaStateReceiver(Foursquared foursquared) {
    super();
    app = foursquared;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
      app.getCacheManager().clear();
      app.initCache();
    } else if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
      app.initCache();
    }
  }
}
