/*
 * On each connectivity broadcast with an available network, raises the network_count preference by
 * one while it is below 3, and starts CheckNewUpdate once it has reached 3. Starting from 0, the
 * first three such broadcasts raise it to 3 and the fourth starts the service, whose onCreate
 * resets the count to 0; while that service keeps running, each later broadcast starts it again
 * without a reset.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			int count = sp.getInt("network_count", 0);
			Log.e("SmsReceiverService", "count:"+count);
			if(count >= 3){
				Log.v("SmsReceiverService", "count-a:"+count);
				Intent updateIntent = new Intent(context,CheckNewUpdate.class);
				context.startService(updateIntent);
			}else {
				android.content.SharedPreferences.Editor editor = sp.edit();
				editor.putInt("network_count", count+1);
				editor.commit();
				Log.v("SmsReceiverService", "count-b:"+(count+1));
			}
			Log.v("ConnStateChangeReceiver", "is Connected...");
		} else {
			Log.v("ConnStateChangeReceiver", "is no Connected...");
		}
	}
}
