/*
 * Dialog button listener that sends the news group back to MainMenuActivity with the action
 * "android.action.finish".
 */
package mobi.zenvitia.financiald;

import android.content.DialogInterface;
import android.content.Intent;

import mobi.zenvitia.financiald.ui.MainMenuActivity;

final class NewsActivityGroupMainMenuListener implements DialogInterface.OnClickListener {
	private NewsActivityGroup group;
	
	NewsActivityGroupMainMenuListener(NewsActivityGroup activityGroup) {
		this.group = activityGroup;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent mIntent = new Intent();
		mIntent.setClass(group, MainMenuActivity.class);
		mIntent.setAction("android.action.finish");
		// CLEAR_TOP finishes the activities above an existing MainMenuActivity in the task and
		// delivers this intent to that instance.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		group.startActivity(mIntent);
	}
}
