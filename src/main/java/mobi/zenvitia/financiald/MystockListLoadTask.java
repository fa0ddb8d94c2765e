package mobi.zenvitia.financiald;

import android.os.AsyncTask;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ItemList;

/**
 * Loads one page ("page,pageSize") of the articles on the stock and hands it to showQuoteList,
 * which also marks the manager idle. A failed request hands over null.
 */
final class MystockListLoadTask extends AsyncTask {
	private MystockwithScrollActivity activity;
	private String pageKey;
	private AppSettings api;

	/**
	 * Two roles: activity supplies the stock code and market that are queried, and owner only
	 * supplies the application's session.
	 */
	MystockListLoadTask(MystockwithScrollActivity activity, MystockwithScrollActivity owner,
			String pageKey) {
		this.activity = activity;
		this.pageKey = pageKey;
		this.api = ((Foursquared) owner.getApplication()).getSession();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Any exception turns into a null result, so onPostExecute still reaches showQuoteList and
		// the manager is marked idle on failure too.
		try {
			return api.fetchStockDetails(pageKey, activity.stockCode, activity.stockMarket);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Runs on the main thread, so showQuoteList may touch the list's views.
		MystockwithScrollActivity.showQuoteList(activity, (ItemList) result);
	}
}
