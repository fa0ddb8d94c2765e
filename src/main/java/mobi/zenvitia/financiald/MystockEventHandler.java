package mobi.zenvitia.financiald;

import android.os.Handler;
import android.os.Message;

/**
 * Message 100 (from MystockTask and MystockwithScrollActionTask): the watch-list state is known
 * or changed, so the add button shows the action it now offers.
 */
final class MystockEventHandler extends Handler {
	private MystockwithScrollActivity activity;

	MystockEventHandler(MystockwithScrollActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Other message codes are ignored. optionLabel must be set before message 100 is sent.
		if (msg.what == 100) {
			activity.addButton.setText(activity.optionLabel);
		}
	}
}
