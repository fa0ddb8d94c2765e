package mobi.zenvitia.financiald.ui;

import android.os.AsyncTask;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.StockQuote;
import mobi.zenvitia.financiald.Foursquared;

/**
 * Asks the server whether the stock is in the user's watch list ("optional"), so the details
 * screen's button offers the right action. A failed request leaves the state as it was.
 */
final class FavoriteStateTask extends AsyncTask {
	private StockDetailsActivity activity;
	private AppSettings api;

	FavoriteStateTask(StockDetailsActivity activity) {
		this.activity = activity;
		// The session is taken at construction, before the task runs in the background.
		this.api = ((Foursquared) activity.getApplication()).getSession();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		try {
			return api.fetchQuote("optional", activity.stockCode, activity.marketType);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (result != null) {
			// Only a successful answer changes favorite; the button then shows the matching
			// action.
			activity.favorite = ((StockQuote) result).isInWatchlist();
			activity.refreshFavoriteState();
		}
	}
}
