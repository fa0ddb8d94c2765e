/*
 * A click listener for the logout dialog's cancel button. It only dismisses activity.logoutDialog
 * and leaves the login as it is.
 */
package mobi.zenvitia.financiald.ui;

import android.view.View;

final class LogoutCancelListener implements View.OnClickListener {
	private MainMenuActivity activity;

	LogoutCancelListener(MainMenuActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.logoutDialog.dismiss();
	}
}
