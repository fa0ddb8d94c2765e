/*
 * An AsyncTask that fetches stock comments on a worker thread and fills the comment list on the
 * main thread. onPreExecute shows the loading panel, and doInBackground calls fetchComments with
 * pageRange. onPostExecute either hands the first page to the adapter or puts an empty or failure
 * message in the panel.
 */
package mobi.zenvitia.financiald.ui;

import android.os.AsyncTask;
import android.view.View;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financiald.R;

/**
 * Loads the page of stock comments in pageRange ("0,20") and shows its rows; without rows the
 * loading panel says no data, or that loading failed.
 */
final class CommentLoadTask extends AsyncTask {
	private StockCommentActivity activity;
	/**
	 * The fetch reads pageRange from activity but calls apiClient on owner.
	 */
	private StockCommentActivity owner;
	private Exception error;

	CommentLoadTask(StockCommentActivity activity, StockCommentActivity owner) {
		this.activity = activity;
		this.owner = owner;
	}

	@Override
	protected final void onPreExecute() {
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.loadingProgress.setVisibility(View.VISIBLE);
		activity.emptyText.setText(R.string.loading);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		try {
			return owner.apiClient.fetchComments(activity.pageRange);
		} catch (Exception e) {
			// The exception is kept so that onPostExecute can choose the failure message over the
			// no-data one.
			error = e;
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		ItemList pages = (ItemList) result;
		// The result is a list of pages, and only the first is shown. For example, [[a,b]] shows a
		// and b, while null, [] or [[]] all fall to the else branch.
		if (pages != null && pages.size() > 0 && ((ItemList) pages.get(0)).size() > 0) {
			activity.commentAdapter.setComments((ItemList) pages.get(0));
			activity.loadingLayout.setVisibility(View.GONE);
		} else {
			// Only the spinner hides; the panel stays visible to carry the message.
			activity.loadingProgress.setVisibility(View.GONE);
			activity.emptyText.setText(error == null ? R.string.no_data
					: R.string.loading_data_failured);
		}
	}
}
