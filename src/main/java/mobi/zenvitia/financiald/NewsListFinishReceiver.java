/*
 * Broadcast receiver that finishes its NewsListActivity on any intent it gets, without reading the
 * action or extras.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NewsListFinishReceiver extends BroadcastReceiver {
	private NewsListActivity activity;
	
	NewsListFinishReceiver(NewsListActivity newsListActivity) {
		this.activity = newsListActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
