/*
 * Dialog click listener whose onClick does nothing, so a click has only the dialog's own default
 * effect.
 */
package mobi.zenvitia.financiald;

import android.content.DialogInterface;

/**
 * 默认Dialog监听器
 * 
 * 
 */
final class MainDialogNoopListener implements DialogInterface.OnClickListener {
	private MainActivity activity;

	MainDialogNoopListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
