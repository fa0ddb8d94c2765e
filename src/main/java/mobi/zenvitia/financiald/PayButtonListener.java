/*
 * Sends a tap on the pay button to PayActivity when the default shared preferences hold a
 * non-empty user id, and to LoginActivity otherwise; both are started from the held
 * UserDetailsActivity.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import mobi.zenvitia.financiald.prefs.UserPrefs;

final class PayButtonListener implements View.OnClickListener {
	private UserDetailsActivity screen;

	PayButtonListener(UserDetailsActivity activity) {
		screen = activity;
	}

	public final void onClick(View v) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(screen);
		String userId = UserPrefs.getUserId(sp);
		if (!TextUtils.isEmpty(userId)) {
			Intent localIntent = new Intent(screen, PayActivity.class);
			screen.startActivity(localIntent);
			// Returning here keeps a logged-in tap from also opening the login screen below.
			return;
		}
		Intent localIntent = new Intent(screen, LoginActivity.class);
		screen.startActivity(localIntent);
	}
}
