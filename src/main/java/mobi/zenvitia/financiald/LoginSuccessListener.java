package mobi.zenvitia.financiald;

import android.app.Activity;

/**
 * Told by LoginTask after a successful login. A login screen opened on its own (not as a tab of
 * the main menu) returns RESULT_OK to its caller and closes.
 */
final class LoginSuccessListener {
	private LoginActivity activity;

	LoginSuccessListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	final void onLoginSuccess() {
		activity.setResult(Activity.RESULT_OK);
		// Inside a tab host the parent is set, so the screen stays open there.
		if (activity.getParent() == null) {
			activity.finish();
		}
	}
}
