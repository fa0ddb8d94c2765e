package mobi.zenvitia.financiald;

import android.widget.PopupWindow;

/**
 * The download popup needs nothing done when it closes; the page checks isShowing itself.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
	private AppDownloadPageActivity activity;

	PopupDismissListener(AppDownloadPageActivity activity) {
		this.activity = activity;
	}

	public final void onDismiss() {
	}
}
