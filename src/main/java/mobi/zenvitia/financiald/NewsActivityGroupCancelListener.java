/*
 * Dialog button listener that does nothing, so a press only closes the dialog the way an
 * AlertDialog button does by default.
 */
package mobi.zenvitia.financiald;

import android.content.DialogInterface;

final class NewsActivityGroupCancelListener implements
		DialogInterface.OnClickListener {
	
	private NewsActivityGroup group;
	
	NewsActivityGroupCancelListener(NewsActivityGroup group) {
		this.group = group;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
