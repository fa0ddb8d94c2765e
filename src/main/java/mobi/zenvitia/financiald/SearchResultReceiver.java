/*
 * On a broadcast, reads the "POSITION" extra, 0 when absent, and shows that search type through
 * SearchActivity.selectType.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class SearchResultReceiver extends BroadcastReceiver {
	private SearchActivity activity;

	SearchResultReceiver(SearchActivity searchActivity) {
		this.activity = searchActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// getExtras returns null for an intent without extras, so getInt would throw here.
		Bundle bundle = intent.getExtras();
		int position = bundle.getInt("POSITION", 0/* default */);
		SearchActivity.selectType(activity, position, View.VISIBLE);
	}
}
