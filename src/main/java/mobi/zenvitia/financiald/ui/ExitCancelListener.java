package mobi.zenvitia.financiald.ui;

import android.content.DialogInterface;

/**
 * Clicks do nothing, and the constructor ignores its activity.
 */
final class ExitCancelListener implements DialogInterface.OnClickListener {

	ExitCancelListener(MainMenuActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		// Nothing to do; the dialog just closes.
	}
}
