/*
 * Broadcast receiver bound to one hot-news list activity; it finishes that activity on any
 * broadcast it receives, without reading the intent.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播时关闭热点新闻列表页面
 */
final class HotNewsListCloseReceiver extends BroadcastReceiver {

	private HotNewsListActivity activity;

	HotNewsListCloseReceiver(HotNewsListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 监听器逻辑
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
