/*
 * Opens the system wireless settings screen when its dialog button is pressed. The which argument
 * is ignored, so any button it is attached to does the same.
 */
package mobi.zenvitia.financiald;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 无线设置Listener
 * 
 * 
 */
final class MainWirelessSettingsListener implements DialogInterface.OnClickListener {
	private MainActivity activity;

	MainWirelessSettingsListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
