/*
 * Dialog listener for the user details screen that, on any button, reopens MainMenuActivity with
 * the action "android.action.finish" and FLAG_ACTIVITY_CLEAR_TOP, dropping the activities stacked
 * above it in the task.
 */
package mobi.zenvitia.financiald;

import android.content.DialogInterface;
import android.content.Intent;

import mobi.zenvitia.financiald.ui.MainMenuActivity;

final class UserDetailsExitListener implements DialogInterface.OnClickListener {
	private UserDetailsActivity activity;

	UserDetailsExitListener(UserDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 重新打开主页
		Intent intent = new Intent();
		intent.setClass(this.activity, MainMenuActivity.class);
		intent.setAction("android.action.finish");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
