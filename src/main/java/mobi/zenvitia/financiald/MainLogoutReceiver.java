/*
 * On any broadcast, clears the stored login through UserPrefs, using the application's session and
 * a preferences editor. It then reopens MainMenuActivity with the action "android.action.finish".
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import mobi.zenvitia.financiald.prefs.UserPrefs;
import mobi.zenvitia.financiald.ui.MainMenuActivity;

/**
 * 退出清除用户数据数据
 * 
 * 
 */
final class MainLogoutReceiver extends BroadcastReceiver {
	private MainActivity activity;

	MainLogoutReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Foursquared foursquared = (Foursquared) activity.getApplication();
		// Clear session info & user info
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		UserPrefs.clearLogin(foursquared.getSession(), prefs.edit());

		// 重新打开主页
		Intent tmpIntent = new Intent();
		tmpIntent.setClass(this.activity, MainMenuActivity.class);
		tmpIntent.setAction("android.action.finish");
		// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainMenuActivity in
		// the task, so the logged-in screens are dropped.
		tmpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(tmpIntent);
	}

}
