/*
 * Finishes the lost-password screen on a tap; no result is set, so a caller waiting for one gets
 * RESULT_CANCELED.
 */
package mobi.zenvitia.financiald;

import android.view.View;

/**
 * Closes the lost-password screen.
 */
final class LostPasswordCloseListener implements View.OnClickListener {
	private LostPasswordActivity activity;

	LostPasswordCloseListener(LostPasswordActivity lostPasswordActivity) {
		this.activity = lostPasswordActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
