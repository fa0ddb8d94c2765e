package mobi.zenvitia.financiald;

import android.os.Handler;
import android.os.Message;

/**
 * Search screen messages: 1 (a failed search) drops the loading footer.
 */
final class SearchHandler extends Handler {
	private SearchActivity activity;

	/**
	 * Handler() binds to the creating thread's looper. Build this on the UI thread, since it
	 * changes views.
	 */
	SearchHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Other message values are ignored.
		if (msg.what == 1) {
			activity.resultList.removeFooterView(activity.footerView);
		}
	}
}
