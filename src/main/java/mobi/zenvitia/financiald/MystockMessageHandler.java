package mobi.zenvitia.financiald;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Chart page progress: 1 (PageLoadThread) shows the loading view, 2 (ProgressChromeClient, page
 * at 100 percent) hides it.
 */
final class MystockMessageHandler extends Handler {
	private MystockwithScrollActivity activity;

	MystockMessageHandler(MystockwithScrollActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Codes other than 1 and 2 are ignored. The handler runs on the looper of the thread that
		// built it, so it must be built on the main thread to change views.
		switch (msg.what) {
		case 1:
			activity.webLoading.setVisibility(View.VISIBLE);
			break;
		case 2:
			activity.webLoading.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
