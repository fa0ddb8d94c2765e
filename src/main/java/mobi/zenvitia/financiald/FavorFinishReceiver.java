/*
 * Closes the favourites list activity whenever its broadcast arrives, without looking at the
 * intent's action or extras.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FavorFinishReceiver extends BroadcastReceiver {
    private FavorListActivity activity;

    FavorFinishReceiver(FavorListActivity element) {
        this.activity = element;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
