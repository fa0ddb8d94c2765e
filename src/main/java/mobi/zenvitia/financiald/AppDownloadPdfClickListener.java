/*
 * Closes the download page's pdf_dialog, then asks the system to view a market search for PDF
 * apps; if no app takes that link, a short toast says so.
 */
package mobi.zenvitia.financiald;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * "Confirm" of the no-PDF-reader dialog: looks for a PDF reader in the market.
 */
final class AppDownloadPdfClickListener implements View.OnClickListener {
	private AppDownloadPageActivity activity;

	AppDownloadPdfClickListener(AppDownloadPageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The dialog goes first, so it is closed whether the market opens or the toast shows.
		activity.pdf_dialog.dismiss();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pdf")));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.market_missing, Toast.LENGTH_SHORT).show();
		}
	}
}
