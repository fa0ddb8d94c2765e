package mobi.zenvitia.financiald.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import mobi.zenvitia.financiald.R;
import mobi.zenvitia.financiald.prefs.UserPrefs;

public final class BackPressHelper {

	/**
	 * Asks whether to quit; "confirm" reopens MainMenuActivity with the finish action, which
	 * closes it. The dialog is built on the outermost parent, since embedded tab screens have no
	 * window of their own.
	 */
	public static void showExitDialog(Activity activity) {
		Activity host = activity;
		while (host.getParent() != null) {
			host = host.getParent();
		}
		final Activity owner = host;
		new AlertDialog.Builder(owner).setTitle(R.string.main_exit_app)
				.setMessage(R.string.main_exit_msg)
				.setPositiveButton(R.string.main_confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClassName(owner, "mobi.zenvitia.financiald.ui.MainMenuActivity");
						intent.setAction("android.action.finish");
						// CLEAR_TOP closes every activity above an existing MainMenuActivity in
						// the task before the intent reaches it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						owner.startActivity(intent);
					}
				}).setNegativeButton(R.string.main_cancel, null).create().show();
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 hide the keyboard however it was opened. A detached view has no window token,
		// and then nothing is hidden.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** Logged in while a user id is stored. */
	public static boolean isLoggedIn(Context context) {
		// A stored empty id counts as logged out, as does no id.
		return !TextUtils.isEmpty(UserPrefs.getUserId(PreferenceManager
				.getDefaultSharedPreferences(context)));
	}
}
