/*
 * A broadcast receiver tied to the main menu. It switches the tab host to the tag in the intent
 * and records the switch.
 */
package mobi.zenvitia.financiald.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the tab whose tag comes in the extra "ACTIVITY_TAG" (ActionNames.ACTION_MY_DOWNLOAD).
 */
final class ActionReceiver extends BroadcastReceiver {
	private MainMenuActivity activity;

	ActionReceiver(MainMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String tag = intent.getStringExtra("ACTIVITY_TAG");
		// The flag is raised before setCurrentTabByTag, so it is already set when the tab changes.
		MyHorizontalScrollView.tabSwitchPending = true;
		activity.tabHost.setCurrentTabByTag(tag);
		// currentTab is not refreshed here, so the switch is recorded from whatever tab it last
		// held.
		MainMenuActivity.recordPageSwitch(activity.currentTab, tag);
	}
}
