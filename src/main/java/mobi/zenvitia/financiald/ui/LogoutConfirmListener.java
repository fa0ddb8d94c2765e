/*
 * A click listener for the logout dialog's confirm button. It dismisses activity.logoutDialog
 * first, then runs MainMenuActivity.logout on the activity.
 */
package mobi.zenvitia.financiald.ui;

import android.view.View;

final class LogoutConfirmListener implements View.OnClickListener {
	private MainMenuActivity activity;

	LogoutConfirmListener(MainMenuActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.logoutDialog.dismiss();
		MainMenuActivity.logout(activity);
	}
}
