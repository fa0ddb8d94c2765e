package mobi.zenvitia.financiald.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs the current search again from its first page.
 */
final class RefreshReceiver extends BroadcastReceiver {
	private ZiXun_YanJiu_Search activity;

	RefreshReceiver(ZiXun_YanJiu_Search activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Nothing from the broadcast is read; initViews starts the search over.
		activity.initViews();
	}
}
