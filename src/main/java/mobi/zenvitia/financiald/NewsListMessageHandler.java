/*
 * Main-thread handler for news list results. Message 1 removes the footer and shows a long network
 * error toast. Message 2 shows the list, and other codes are ignored.
 */
package mobi.zenvitia.financiald;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class NewsListMessageHandler extends Handler {
	private NewsListActivity activity;
	
	 NewsListMessageHandler(NewsListActivity newsListActivity) {
		this.activity = newsListActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.newsList.removeFooterView(activity.footerView);
			Toast.makeText(activity, activity.getString(R.string.network_error),
					Toast.LENGTH_LONG).show();
			break;
		case 2:
			activity.showList();
			break;
		default:
			break;
		}
	}
}
