/*
 * Broadcast receiver that finishes the RecentActivity it was built with whenever any intent
 * arrives, ignoring what the intent contains.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RecentFinishReceiver extends BroadcastReceiver
{
	 private RecentActivity activity;
	 RecentFinishReceiver(RecentActivity activity)
	 {
		 this.activity = activity;
	 }
    public final void onReceive(Context context, Intent intent)
    {
        activity.finish();
    }
}
