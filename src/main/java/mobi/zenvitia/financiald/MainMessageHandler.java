/*
 * Runs the main activity's refreshUserData when message 1 arrives, as sent by
 * MainRefreshTimerTask. Every message is then passed on to Handler's default handling.
 */
package mobi.zenvitia.financiald;

import android.os.Handler;
import android.os.Message;

/**
 * 实现刷新用户信息 回调处理
 */
final class MainMessageHandler extends Handler {
	private MainActivity activity;

	MainMessageHandler(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:

			activity.refreshUserData();
			break;
		}
		super.handleMessage(msg);
	}
}
