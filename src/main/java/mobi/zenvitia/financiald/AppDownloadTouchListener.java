package mobi.zenvitia.financiald;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the last touch point on the download list; the list still handles the touch.
 */
final class AppDownloadTouchListener implements View.OnTouchListener {
	private AppDownloadPageActivity activity;

	AppDownloadTouchListener(AppDownloadPageActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		activity.x = event.getX();
		activity.y = event.getY();
		// Returning false leaves the event unconsumed, so the list still scrolls and takes clicks.
		return false;
	}
}
