/*
 * Fetches the hot-news list for a keyword on a background thread, after an optional delay, and
 * hands the result to the activity's onNewsLoaded. On failure the error is stored and message 1
 * goes to the activity's static uiHandler. Null is then delivered instead of a list.
 */
package mobi.zenvitia.financiald;

import android.os.AsyncTask;
import android.os.Message;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ItemList;

/**
 * 加载更多
 *
 */
final class HotNewsListTask extends AsyncTask {

	
	private HotNewsListActivity activity;
	private String keyword;
	private Exception error ;
	private long delayMillis;

	private AppSettings service;


	
	/**
	 * Constructor.
	 * 
	 * @param activity
	 * @param keyword
	 * @param delayMillis
	 */
	public HotNewsListTask(final HotNewsListActivity activity,
			final String keyword, final long delayMillis) {
		this.error = null;
		this.activity = activity;
		this.keyword = keyword;

		this.delayMillis = delayMillis;
		// The session is taken from the application when the task is built, on the caller's
		// thread, not in doInBackground.
		this.service = ((Foursquared) activity.getApplication()).getSession();
	}
	private ItemList fetchNews() {
		ItemList newsArray;
		// This search will take some time so we may need to delay it a bit
		try {
			if (delayMillis > 0) {
				Thread.sleep(delayMillis);
			}
			newsArray = service.getHotNewsList(keyword);
		} catch (Exception e) {
			// Catching Exception also covers an interrupted sleep, so an interruption during the
			// delay still posts message 1.
			error = e;
			newsArray = null;
            Message msg = new Message();
            msg.what = 1;
            HotNewsListActivity.uiHandler.sendMessage(msg);
		}

		return newsArray;
	}
	/**
	 * Lets a recreated activity take over the running task; setting null makes onPostExecute drop
	 * the result.
	 */
	public final void setActivity(final HotNewsListActivity activity) {
		this.activity = activity;
	}


	@Override
	public final Object doInBackground(Object... params) {
		return fetchNews();
	}

	@Override
	public final void onPostExecute(Object result) {
		ItemList results = (ItemList) result;
		if (activity != null) {
			activity.onNewsLoaded(results);
		}
	}

	@Override
	public final void onPreExecute() {

	}

}
