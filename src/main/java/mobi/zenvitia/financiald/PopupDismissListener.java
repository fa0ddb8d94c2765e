package mobi.zenvitia.financiald;

import android.widget.PopupWindow;

/**
 * The download popup needs nothing done when it closes; the page checks isShowing itself.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {

	/**
	 * The page is accepted but not stored, and dismissal has no effect.
	 */
	PopupDismissListener(AppDownloadPageActivity activity) {
	}

	public final void onDismiss() {
	}
}
