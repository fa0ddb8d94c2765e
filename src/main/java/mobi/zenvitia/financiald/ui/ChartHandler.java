package mobi.zenvitia.financiald.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Chart progress: 1 (PageLoadThread) shows the loading view, 2 (ChartChromeClient, page at 100
 * percent) hides it.
 */
final class ChartHandler extends Handler {
	private QuotationActivity activity;

	ChartHandler(QuotationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Nothing enforces the order: a 1 that arrives after a 2 shows the view again.
		case 1:
			activity.loadingView.setVisibility(View.VISIBLE);
			break;
		case 2:
			activity.loadingView.setVisibility(View.GONE);
			break;
		// Any other code leaves the loading view as it is.
		default:
			break;
		}
	}
}
