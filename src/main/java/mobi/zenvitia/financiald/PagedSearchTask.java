package mobi.zenvitia.financiald;

import android.os.AsyncTask;
import android.view.View;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ItemList;

/**
 * Loads one page of search results for SearchAndShowListActivity after an optional delay. A
 * failure sends message 1 to the screen's handler and hands on null.
 */
final class PagedSearchTask extends AsyncTask {
	private SearchAndShowListActivity attachedActivity;
	private AppSettings api;
	private Foursquared app;
	private String pageKey;
	private String type;
	private String key;
	private long delayMs;

	public PagedSearchTask(SearchAndShowListActivity target, String pageKey, String type,
			String key, long delayMs) {
		this.attachedActivity = target;
		this.app = (Foursquared) target.getApplication();
		this.api = app.getSession();
		this.pageKey = pageKey;
		this.type = type;
		this.key = key;
		this.delayMs = delayMs;
	}

	public final void attachActivity(SearchAndShowListActivity target) {
		this.attachedActivity = target;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		try {
			// The sleep runs on the background thread, so the screen is not blocked.
			if (delayMs > 0L)
				Thread.sleep(delayMs);
			return api.search(app.getLoginUserId(), pageKey, type, key);
		} catch (Exception e) {
			e.printStackTrace();
			// The handler is static, so the message reaches the screen even while this task is
			// detached. Handling happens on the handler's own thread.
			SearchAndShowListActivity.handler.sendEmptyMessage(1);
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		ItemList items = (ItemList) result;
		// A detached screen (during a rotation) gets nothing; the new one reattaches.
		if (attachedActivity != null) {
			// The searching layout is hidden only when something was found. A null or empty page
			// leaves it shown.
			if (items != null && items.size() > 0) {
				attachedActivity.searchingLayout.setVisibility(View.GONE);
			}
			// onSearchFinished receives null after a failure.
			attachedActivity.onSearchFinished(items);
			attachedActivity.footerView.setVisibility(View.GONE);
		}
	}
}
