/*
 * Logs in on a background thread with the name and password typed into LoginActivity. onPreExecute
 * shows the progress dialog, performLogin calls the session's login and stores the result and the
 * credentials in the default shared preferences, and onPostExecute reports the outcome. The
 * Boolean from performLogin is what crosses between the threads, with userId set alongside it on
 * success.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.network.DialogMessage;
import mobi.zenvitia.financiald.prefs.UserPrefs;
import mobi.zenvitia.financiald.ui.LayoutHelper;
import mobi.zenvitia.financiald.util.BackPressHelper;

final class LoginTask extends AsyncTask {
	/**
	 * When true, a successful login is followed by screen.showTakeMoreDialog with the new user id.
	 */
	private boolean afterRegistration = false;
	private LoginActivity screen;
	private String userId;
	private Exception error;

	public LoginTask(LoginActivity activity, boolean afterRegistration) {
		this.screen = activity;
		this.afterRegistration = afterRegistration;
		this.error = null;
	}

	private Boolean performLogin() {
		boolean result;
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(screen);
		SharedPreferences.Editor editor = sp.edit();
		AppSettings api = ((Foursquared) screen.getApplication()).getSession();
		try {
			String userName = screen.userNameInput.getText().toString().trim();
			String password = screen.passwordInput.getText().toString().trim();
			UserPrefs.storeLoginResult(editor, api.login(userName, password));

			// The login result must be committed before getUserId reads it back from sp; a failed
			// commit ends as false without clearing the login.
			if (!editor.commit()) {
				result = false;
			} else {
				String userId = UserPrefs.getUserId(sp);
				if (TextUtils.isEmpty(userId)){
					// An empty id after a committed login is thrown into the catch below, which
					// records it, clears the login and returns false.
					throw new DialogMessage(screen.getResources().getString(
							R.string.login_failed_login_toast));
				}
				UserPrefs.storeCredentials(editor, userName, password);
				if (!editor.commit()) {
					result = false;
				} else {
					this.userId = userId;
					result = true;
				}
			}
		} catch (Exception e) {
			// Any failure, including a failed login call, clears the stored login through
			// UserPrefs.clearLogin before returning false.
			error = e;
			UserPrefs.clearLogin(api, editor);
			result = false;
		}
		return result;
	}

	protected final Object doInBackground(Object[] params) {
		return performLogin();
	}

	/**
	 * AsyncTask calls this instead of onPostExecute after a cancel, so the dialog must be
	 * dismissed here too.
	 */
	protected final void onCancelled() {
		screen.dismissProgressDialog();
	}

	protected final void onPostExecute(Object result) {
		if (((Boolean) result).booleanValue()) {
			BackPressHelper.hideKeyboard(screen, screen.passwordInput);
			BackPressHelper.hideKeyboard(screen, screen.userNameInput);
			Intent localIntent1 = new Intent(
					"mobi.zenvitia.financiald.intent.action.UserDetailsActivity.refresh");
			screen.sendBroadcast(localIntent1);
			Intent intent = new Intent(
					"mobi.zenvitia.financiald.intent.action.REFRESH_INVIDUALSHARE");
			screen.sendBroadcast(intent);
			String str = screen.getString(R.string.login_welcome_toast);
			Toast.makeText(screen, str, Toast.LENGTH_LONG).show();
			LayoutHelper.update(LoginActivity.loginCount);
			screen.loginListener.onLoginSuccess();
			if (this.afterRegistration) {
				screen.showTakeMoreDialog(this.userId);
			}
		} else {
			Toast.makeText(
					screen,
					screen.getString(R.string.login_failed_login_toast),
					Toast.LENGTH_LONG).show();
		}
		screen.dismissProgressDialog();
	}

	protected final void onPreExecute() {
		screen.showProgressDialog();
	}
}
