/*
 * Broadcast receiver that finishes the NeicanListActivity it was built with on any intent, without
 * reading the action or extras.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LogoutFinishReceiver extends BroadcastReceiver
{
	 private NeicanListActivity activity;
	 LogoutFinishReceiver(NeicanListActivity activity){
		 this.activity = activity;
	 }
    public final void onReceive(Context context, Intent intent)
    {
        activity.finish();
    }
}
