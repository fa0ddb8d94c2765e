/*
 * Timer task that, on each run, posts message 1 to the main activity's messageHandler, so the
 * refresh runs on the handler's thread rather than the timer's.
 */
package mobi.zenvitia.financiald;

import android.os.Message;

import java.util.TimerTask;

/**
 * 自动刷新Task
 * 
 * 
 */
final class MainRefreshTimerTask extends TimerTask {
	private MainActivity activity;

	MainRefreshTimerTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		msg.what = 1;
		activity.messageHandler.sendMessage(msg);
	}
}
