/*
 * Runs a search for SearchActivity in the background. After an optional delay it calls the
 * session's search with the login user id, page key, type ids and keyword. onPostExecute then
 * shows the result list, hides the footer and hands the items to onSearchFinished.
 */
package mobi.zenvitia.financiald;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ItemList;

final class SearchTask extends AsyncTask {
	private SearchActivity activity;
	private String pageKey;
	private long delayMs;
	private Foursquared app;
	private Exception error;
	private AppSettings api;
	private String searchKey;
	private String typeIds;
	private String userId;
	private SearchActivity uiActivity;

	/**
	 * uiActivity is the one whose views change. activity receives onSearchFinished and can be
	 * swapped through setActivity; a null activity skips the result entirely.
	 */
	public SearchTask(SearchActivity uiActivity, SearchActivity activity,
			String pageKey, String typeIds, String searchKey, long delayMs) {
		this.error = null;
		this.uiActivity = uiActivity;
		this.activity = activity;
		this.pageKey = pageKey;
		this.delayMs = delayMs;
		this.api = ((Foursquared) activity.getApplication()).getSession();
		this.app = ((Foursquared) activity.getApplication());
		this.searchKey = searchKey;
		this.typeIds = typeIds;
	}

	private ItemList fetchResults() {
		Object results = null;
		try {

			// A positive delay sleeps first, e.g. 500 waits half a second; an interrupted sleep is
			// handled like a failed search.
			if (this.delayMs > 0L)
				Thread.sleep(this.delayMs);
			this.userId = this.app.getLoginUserId();
			results = this.api.search(this.userId, this.pageKey,
					this.typeIds, this.searchKey);

		} catch (Exception e) {
			// On failure, message 1 goes to SearchActivity's static handler and the result is
			// null, so onSearchFinished still runs, with null.
			this.error = e;
			Message message = new Message();
			message.what = 1;
			SearchActivity.handler.sendMessage(message);
			results = null;
		}
		return (ItemList) results;

	}

	public final void setActivity(SearchActivity activity) {
		this.activity = activity;

	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchResults();
	}

	@Override
	protected final void onPostExecute(Object result) {
		ItemList itemresult = (ItemList) result;
		if (this.activity != null) {
			// The searching layout is hidden only for a non-empty result; for an empty or null
			// result it stays visible while the result list is shown.
			if (itemresult != null && itemresult.size() > 0) {
				uiActivity.searchingLayout.setVisibility(View.GONE);
			}
			uiActivity.resultList.setVisibility(View.VISIBLE);
			this.activity.onSearchFinished(itemresult);
			uiActivity.footerView.setVisibility(View.GONE);

		}

	}

	@Override
	protected final void onPreExecute() {
	}
}
