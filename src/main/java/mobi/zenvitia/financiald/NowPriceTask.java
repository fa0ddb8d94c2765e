package mobi.zenvitia.financiald;

import android.os.AsyncTask;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.StockItem;

/**
 * Fetches the stock's current quote and shows it; a failed request leaves the panel as it was.
 */
final class NowPriceTask extends AsyncTask {
	private MystockwithScrollActivity activity;
	private AppSettings api;

	/**
	 * The session comes from owner's application, which must be a Foursquared or the cast throws.
	 */
	NowPriceTask(MystockwithScrollActivity activity, MystockwithScrollActivity owner) {
		this.activity = activity;
		this.api = ((Foursquared) owner.getApplication()).getSession();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Any exception ends as null, and updateQuote is called with that null.
		try {
			return api.fetchQuotation(activity.stockCode, activity.stockMarket);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.updateQuote((StockItem) result);
	}
}
