package mobi.zenvitia.financiald;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back button of the hot news page: inside its group it goes back to the list as the Back key
 * does, on its own it closes the page.
 */
final class HotNewsCloseListener implements View.OnClickListener {
	private HotNewsActivity activity;

	HotNewsCloseListener(HotNewsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// getParent is null when the page is not embedded in a group.
		if (activity.getParent() == null) {
			activity.finish();
		} else {
			// The built event goes to the page's own onKeyDown, the same handling a pressed Back
			// key gets.
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
		}
	}
}
