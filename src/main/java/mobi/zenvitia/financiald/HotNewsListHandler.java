package mobi.zenvitia.financiald;

import android.os.Handler;
import android.os.Message;

/**
 * 更新热点新闻列表的Handler
 */
final class HotNewsListHandler extends Handler {

	/**
	 * Activity.
	 */
	private HotNewsListActivity activity = null;

	/**
	 * constructor.
	 *
	 * @param newsListActivity
	 *            Activity
	 */
	HotNewsListHandler(HotNewsListActivity newsListActivity) {
		super();
		this.activity = newsListActivity;
	}

	/**
	 * 处理自身的更新
	 */
	@Override
	public final void handleMessage(final Message msg) {
		// Message 1 is sent by HotNewsListTask when a fetch fails, which removes the loading footer;
		// message 2 reloads the list.
		switch (msg.what) {
		case 1: {
			
			activity.listView.removeFooterView(activity.footerView);
			break;
		}

		case 2: {
			
			activity.refreshNews();
			break;
		}
		default:
			break;
		}
	}
}
