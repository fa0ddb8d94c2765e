package mobi.zenvitia.financiald;

import android.os.AsyncTask;
import android.os.Message;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ItemList;

/**
 * Loads one page of the news list for the categories chosen in the menu or the settings (the
 * zixun tag). A failure is reported as message 1 to the list's handler, and null is delivered.
 */
final class NewsListTask extends AsyncTask {

	private NewsListActivity listActivity;
	private String pageKey;
	private long delayMillis;
	private Foursquared app;
	private AppSettings service;

	/**
	 * The page key comes from the caller. The activity to report to can be swapped later with
	 * setListActivity.
	 */
	public NewsListTask(NewsListActivity owner, NewsListActivity listActivity, String pageKey,
			long delayMillis) {
		this.listActivity = listActivity;
		this.pageKey = pageKey;
		this.delayMillis = delayMillis;
		this.app = (Foursquared) listActivity.getApplication();
		this.service = app.getSession();
	}

	public final void setListActivity(NewsListActivity listActivity) {
		this.listActivity = listActivity;
	}

	@Override
	public final Object doInBackground(Object... params) {
		try {
			if (delayMillis > 0) {
				Thread.sleep(delayMillis);
			}
			// The zixun tag is read when the task runs, so a change made after construction is
			// used.
			return service.getNewsList(app.getZixunTag(), pageKey);
		} catch (Exception e) {
			Message msg = new Message();
			// Every failure, network or not, is reported as 1.
			msg.what = 1;
			NewsListActivity.handler.sendMessage(msg);
			return null;
		}
	}

	@Override
	public final void onPostExecute(Object result) {
		// A detached list (set to null while the screen is recreated) drops the result.
		if (listActivity != null) {
			listActivity.onNewsLoaded((ItemList) result);
		}
	}
}
