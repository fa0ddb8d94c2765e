package mobi.zenvitia.financiald.ui;

import android.content.DialogInterface;

/**
 * Closes the main menu, and with it the app.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	private MainMenuActivity activity;

	ExitConfirmListener(MainMenuActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Finishing the main menu also ends the tab activities it hosts.
		activity.finish();
	}
}
