/*
 * Calls the activity's refresh on each change notification. Its Handler is bound to the
 * constructing thread's looper, so onChange runs there.
 */
package mobi.zenvitia.financiald;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

final class NeicanContentObserver extends ContentObserver {

	
    private NeicanActivity activity;
    public NeicanContentObserver(NeicanActivity gActivity) {
        super(new Handler());
        activity = gActivity;
    }

    @Override
    public void onChange(boolean selfChange) {
        Log.v("DownloadManager", "Service ContentObserver received notification");
        activity.refresh();
    }
}
