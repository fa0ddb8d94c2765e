/*
 * Routes a tap on the account entry by login state: the user id stored in the default shared
 * preferences decides between AccountDetailsActivity and LoginActivity, both started from the held
 * UserDetailsActivity.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import mobi.zenvitia.financiald.prefs.UserPrefs;

final class AccountClickListener implements View.OnClickListener {
	
	private UserDetailsActivity screen;

	AccountClickListener(UserDetailsActivity userDetailsActivity) {
		screen = userDetailsActivity;
	}

	public final void onClick(View v) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(screen);
		String userId = UserPrefs.getUserId(sp);
		// TextUtils.isEmpty treats a missing (null) id and "" alike, so either one sends the user
		// to the login screen.
		if (!(TextUtils.isEmpty(userId))) {
			Intent intent = new Intent(screen, AccountDetailsActivity.class);
			screen.startActivity(intent);
		} else {
			Intent intent = new Intent(screen, LoginActivity.class);
			screen.startActivity(intent);
		}
	}
}
