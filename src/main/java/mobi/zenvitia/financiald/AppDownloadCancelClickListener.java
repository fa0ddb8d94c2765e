/*
 * Dismisses the download page's pdf_dialog and does nothing else; that field must hold a dialog
 * when this is tapped.
 */
package mobi.zenvitia.financiald;

import android.view.View;

/**
 * "Cancel" of the no-PDF-reader dialog.
 */
final class AppDownloadCancelClickListener implements View.OnClickListener {
	private AppDownloadPageActivity activity;

	AppDownloadCancelClickListener(AppDownloadPageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.pdf_dialog.dismiss();
	}
}
