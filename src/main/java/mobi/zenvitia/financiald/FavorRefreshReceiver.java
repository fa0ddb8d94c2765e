/*
 * Reloads the favourites list through refreshFavors on every broadcast it receives, ignoring the
 * intent's contents.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FavorRefreshReceiver extends BroadcastReceiver {
    private FavorListActivity activity;

    FavorRefreshReceiver(FavorListActivity element) {
        activity = element;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshFavors();
    }
}
