package mobi.zenvitia.financiald;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financiald.util.BackPressHelper;

/**
 * Reloads the watch list from its first page and shows it in place of the pages held so far. A
 * user who is not logged in gets an empty list and the "log in first" prompt (message 3), a
 * failed request the network toast (message 1).
 */
final class IndividualShareRefreshTask extends AsyncTask {
	private IndividualShareListActivity activity;
	private AppSettings api;
	private boolean loggedIn;
	private String pageKey;

	IndividualShareRefreshTask(IndividualShareListActivity activity) {
		this.activity = activity;
		this.api = ((Foursquared) activity.getApplication()).getSession();
	}

	@Override
	protected final void onPreExecute() {
		// Login state is read on the UI thread before the work starts, so doInBackground sees a
		// fixed value.
		loggedIn = BackPressHelper.isLoggedIn(activity);
		activity.dataLoader.resetPage();
		activity.dataLoader.setDefaultPageSize();
		// The key is built after the reset, giving "0,50" for the first page.
		pageKey = activity.dataLoader.describe();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		if (!loggedIn) {
			// Sent from the worker thread through the static handler; the null result then clears
			// the list in onPostExecute.
			IndividualShareListActivity.messageHandler.sendEmptyMessage(3);
			return null;
		}
		try {
			return api.getShareList(pageKey);
		} catch (Exception e) {
			IndividualShareListActivity.messageHandler.sendEmptyMessage(1);
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Logged out, the rows of the last user go; an empty list shows "no data".
		if (result != null || !loggedIn) {
			// A failed request while logged in skips this block and keeps the current rows; only
			// the toast shows. Clearing first makes the load replace rather than append.
			activity.dataLoader.getItems().clear();
			activity.onStocksLoaded((ItemList) result);
			// Emptiness is judged by the adapter after loading.
			boolean empty = activity.stockAdapter.getCount() == 0;
			activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
			activity.emptyView.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
			TextView emptyText = (TextView) activity.emptyView.findViewById(R.id.emptyText);
			emptyText.setText(R.string.no_data);
			emptyText.setVisibility(View.VISIBLE);
			activity.stockListView.setVisibility(View.VISIBLE);
		}
	}
}
