/*
 * Fetches one stock quote in the background for MystockwithScrollActivity. doInBackground calls
 * the session's fetchQuote with the activity's optionalValue, stockCode and stockMarket.
 * onPostExecute then copies the quote's watchlist flag into the activity, refreshes its option
 * texts and posts message 100 to its messageHandler.
 */
package mobi.zenvitia.financiald;

import android.os.AsyncTask;
import android.os.Message;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.StockQuote;

final class MystockTask extends AsyncTask {
	private Exception error = null;

	private MystockwithScrollActivity activity;
	private String code;
	private AppSettings api;

	public MystockTask(MystockwithScrollActivity activity, String stockCode) {
		this.activity = activity;
		this.code = stockCode;
		// The API session is taken from the application once, when the task is built.
		this.api = ((Foursquared) activity.getApplication()).getSession();
	}

	private StockQuote fetchResult() {
		StockQuote quote = null;
		try {
			quote = this.api.fetchQuote(
					this.activity.optionalValue,
					this.activity.stockCode,
					this.activity.stockMarket);
		} catch (Exception e) {
			// A failure is kept in error and turned into a null result.
			this.error = e;
			quote = null;
		}
		return quote;
	}


	@Override
	protected final Object doInBackground(Object[] params) {
		StockQuote quote = fetchResult();
		return quote;
	}

	@Override
	protected final void onPostExecute(Object stockQuote) {
		StockQuote quote = (StockQuote) stockQuote;
		// A null quote, which is also what a failure gives, skips every UI update, so no message
		// 100 is sent.
		if (this.activity != null && quote!=null) {
			if (quote.isInWatchlist()) {
				this.activity.inWatchlist = true;
			} else {
				this.activity.inWatchlist = false;
			}
			this.activity.updateOptionTexts();
			Message message = new Message();
			message.what = 100;
			this.activity.messageHandler.sendMessage(message);
		
		}
	}

	@Override
	protected final void onPreExecute() {
	}
}
