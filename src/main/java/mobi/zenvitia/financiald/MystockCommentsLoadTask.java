/*
 * Loads comments for the activity's stock code and market through the session, then either fills
 * the comment adapter or shows a no-data message. The comments panel is shown while loading and
 * hidden again on success.
 */
package mobi.zenvitia.financiald;

import android.os.AsyncTask;
import android.view.View;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ItemList;

/**
 * 在后台线程加载个股评论，避免阻塞UI.
 */
public final class MystockCommentsLoadTask extends AsyncTask {

	/**
	 * Activity.
	 */
	private MystockwithScrollActivity activity;
	private long delayMillis;
	private Exception error = null;
	/**
	 * Used only to reach the application session in the constructor; the stock fields and views
	 * come from activity.
	 */
	private MystockwithScrollActivity owner;
	private AppSettings service;

	/**
	 * Constructor.
	 *
	 * @param activity
	 *            个股页面activity.
	 * @param owner
	 *            提供网络服务的activity.
	 */
	public MystockCommentsLoadTask(final MystockwithScrollActivity activity,
			final MystockwithScrollActivity owner) {
		super();
		this.activity = activity;
		this.owner = owner;
		// Zero here means the sleep in fetchComments is skipped.
		this.delayMillis = 0;
		this.service = ((Foursquared) owner.getApplication()).getSession();
	}

	/**
	 * 加载个股评论.
	 */
	private ItemList fetchComments() {
		ItemList comments = null;
		// Any exception leaves comments null, which onPostExecute shows as the empty message.
		try {
			if (delayMillis > 0) {
				Thread.sleep(delayMillis);
			}

			comments = service.fetchStockComments(activity.stockCode,
					activity.stockMarket);
		} catch (Exception e) {

		}

		return comments;
	}

	@Override
	public final Object doInBackground(Object... params) {
		return fetchComments();
	}

	@Override
	public final void onPostExecute(Object result) {
		ItemList comments = (ItemList) result;
		if (comments != null) {
			activity.commsPanel.setVisibility(View.GONE);

			activity.commentLoader.addAll(comments);

			// The first list element must itself be an ItemList holding the comment rows.
			activity.commentAdapter.setComments((ItemList) comments.get(0));
			activity.commentAdapter.notifyDataSetChanged();

			activity.commentLoader.cancel();
		} else if (comments == null) {
			// Failed to fetch data, show the empty message
			activity.commsPanel.setVisibility(View.VISIBLE);
			// The progress view is hidden so that only the no-data text shows in the panel.
			activity.commentsProgress.setVisibility(View.GONE);
			activity.commentsEmptyText
					.setText(R.string.no_data);
		}
	}

	@Override
	public final void onPreExecute() {
		// Show 'loading' status
		activity.commsPanel.setVisibility(View.VISIBLE);
	}
}
