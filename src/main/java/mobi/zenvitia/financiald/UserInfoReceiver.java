/*
 * Refreshes the user details header on each broadcast it receives by reading the saved username
 * from the default shared preferences.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import mobi.zenvitia.financiald.prefs.UserPrefs;

final class UserInfoReceiver extends BroadcastReceiver {
  private UserDetailsActivity activity;

  UserInfoReceiver(UserDetailsActivity act) {
    activity = act;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    String username = UserPrefs.getUsername(prefs);

    // A non-empty name is shown and the login button is hidden. A null or empty name shows the
    // tourist_title text and makes the login button visible.
    if (!TextUtils.isEmpty(username)) {
      activity.usernameView.setText(username);
      activity.loginButton.setVisibility(View.GONE);
    } else {
      activity.usernameView.setText(R.string.tourist_title);
      activity.loginButton.setVisibility(View.VISIBLE);
    }
  }
}
