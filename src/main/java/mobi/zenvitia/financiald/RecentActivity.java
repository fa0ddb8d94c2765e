package mobi.zenvitia.financiald;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financiald.widget.RecentListAdapter;

/**
 * Recently opened articles, newest first, from the local recent table. The list is read again
 * each time the screen comes back; a tap reopens the article. Closes on logout.
 */
public class RecentActivity extends ListActivity {

	private RecentActivityLoader loader = new RecentActivityLoader();

	private ProgressBar emptyProgress;

	private TextView emptyText;

	private BroadcastReceiver finishReceiver = new RecentFinishReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recent_list);
		emptyProgress = (ProgressBar) findViewById(R.id.emptyProgress);
		emptyText = (TextView) findViewById(R.id.emptyText);
		getListView().setOnItemClickListener(new RecentItemClickListener(this));
		// This is paired with unregisterReceiver in onDestroy. An unmatched unregister throws
		// IllegalArgumentException.
		registerReceiver(finishReceiver, new IntentFilter(
				"mobi.zenvitia.financiald.intent.action.LOGGED_OUT"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load starts on every resume, including the first one after onCreate.
		loader.startLoading(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The load is cancelled before the receiver is removed.
		loader.cancelLoading();
		unregisterReceiver(finishReceiver);
	}

	final void showLoading() {
		emptyProgress.setVisibility(View.VISIBLE);
		emptyText.setText(R.string.loading);
	}

	/** null (an empty table or a failed read) leaves the list empty with the no-data text. */
	final void onRecentLoaded(ItemList recents) {
		// The loading state is cleared first, and a null result is stored as an empty list so the
		// adapter never gets null.
		loader.clearLoading();
		loader.setItems(recents != null ? recents : new ItemList());
		// Progress and text are switched for every result, so a failed read also ends the loading
		// display.
		emptyProgress.setVisibility(View.GONE);
		emptyText.setText(R.string.no_data);
		// Each load builds a new adapter instead of updating the old one.
		setListAdapter(new RecentListAdapter(this, loader.getItems()));
	}
}
