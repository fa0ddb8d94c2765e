package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the tab settings screen when the user logs out.
 */
final class SettingCloseReceiver extends BroadcastReceiver {
	private SettingActivity activity;

	SettingCloseReceiver(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The intent is not read. Any broadcast delivered here closes the screen.
		activity.finish();
	}
}
