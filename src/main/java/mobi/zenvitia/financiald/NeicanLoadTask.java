/*
 * Fetches one neican item off the UI thread, using the user type held by the application. It shows
 * loading before it starts. When the fetch finishes, it stores the item on activity and reports
 * it, together with any caught error, through listener.
 */
package mobi.zenvitia.financiald;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.NewsItem;
import mobi.zenvitia.financiald.prefs.UserPrefs;

/**
 * Loads one NewsItem in the background and hands it, with any caught error, to
 * NeicanActivity.onLoadFinished.
 */
final class NeicanLoadTask extends AsyncTask {
	/**
	 * Two references are kept. listener receives showLoading and the result callback and is
	 * replaced by setActivity. activity receives neicanItem and supplies the preferences.
	 */
	private NeicanActivity listener;
	private NeicanActivity activity;
	private AppSettings service;
	private String itemId;
	private boolean forceRefresh = false;

	private Exception error = null;

	public NeicanLoadTask(NeicanActivity activity, NeicanActivity listener,
			String id) {
		this.activity = activity;
		this.listener = listener;
		this.service = ((Foursquared) listener.getApplication()).getSession();
		this.itemId = id;
	}
	
	private NewsItem loadData() {
		NewsItem neican = null;
		try {
			if (forceRefresh) {
				service.getNeican(itemId, "2");
			}
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);// 获取到本地保存好的用户信息
			UserPrefs.getUserId(sharedPreferences);
			neican = service.getNeican(itemId, ((Foursquared) listener.getApplication()).getUserType());
		} catch (Exception e) {
			error = e;
			neican = null;
		}
		
		return neican;
	}

	public final void setActivity(NeicanActivity activity) {
		this.listener = activity;
	}

	@Override
	public final void onPreExecute() {
		listener.showLoading();
	}

	@Override
	public final Object doInBackground(Object... args) {
		return loadData();
	}

	@Override
	public final void onPostExecute(Object result) {
		NewsItem neican = (NewsItem) result;
		// If setActivity(null) cleared the listener, the result is dropped and neicanItem is left
		// unchanged.
		if (this.listener != null) {
			activity.neicanItem = neican;
			NeicanActivity.onLoadFinished(this.listener, neican,
					error);
		}
	}
}
