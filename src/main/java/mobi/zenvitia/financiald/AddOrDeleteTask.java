package mobi.zenvitia.financiald;

import android.os.AsyncTask;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ActionResult;

/**
 * Adds favourites (type 1) or deletes them (type 2) for a user on the server; the ids are a comma
 * list such as "5,9". The result, or null on any failure, goes to the attached activity.
 */
final class AddOrDeleteTask extends AsyncTask {
	private AddOrDeletProcessActivity attachedActivity;
	private AppSettings api;
	private String userId;
	private String linkIds;
	private int type;

	/**
	 * Results go to target, whose application must be a Foursquared for the session cast to work.
	 */
	public AddOrDeleteTask(AddOrDeletProcessActivity activity,
			AddOrDeletProcessActivity target, String userId, String linkIds, int type) {
		this.attachedActivity = target;
		this.api = ((Foursquared) target.getApplication()).getSession();
		this.userId = userId;
		this.linkIds = linkIds;
		this.type = type;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		try {
			return api.updateFavorites(userId, linkIds, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		attachedActivity.onTaskFinished((ActionResult) result);
	}
}
