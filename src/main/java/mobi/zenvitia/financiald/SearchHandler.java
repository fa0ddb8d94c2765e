package mobi.zenvitia.financiald;

import android.os.Handler;
import android.os.Message;

/**
 * Search screen messages: 1 (a failed search) drops the loading footer, 2 marks no more results
 * and 3 marks more results.
 */
final class SearchHandler extends Handler {
	private SearchActivity activity;

	SearchHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.resultList.removeFooterView(activity.footerView);
			break;
		case 2:
			activity.hasMore = false;
			break;
		case 3:
			activity.hasMore = true;
			break;
		default:
			break;
		}
	}
}
