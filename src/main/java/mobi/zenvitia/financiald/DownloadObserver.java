/*
 * Passes content-change notifications to the download page: each change is logged, then the
 * activity's reloadDownloads runs.
 */
package mobi.zenvitia.financiald;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

final class DownloadObserver extends ContentObserver {
  private AppDownloadPageActivity activity;

  public DownloadObserver(AppDownloadPageActivity act) {
    // The no-argument Handler binds to the looper of the thread that builds this observer, so
    // onChange runs on that thread.
    super(new Handler());
    activity = act;
  }

  @Override
  public final void onChange(boolean selfChange) {
    Log.v("DownloadManager", "Service ContentObserver received notification");
    activity.reloadDownloads();
  }
}
