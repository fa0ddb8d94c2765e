/*
 * Dismisses the activity's dialog on click; dialog must already be set, or the click throws a
 * NullPointerException.
 */
package mobi.zenvitia.financiald;

import android.view.View;

final class NeicanDismissListener implements View.OnClickListener {
	private NeicanActivity activity;

	NeicanDismissListener(NeicanActivity element) {
		activity = element;
	}

	@Override
	public final void onClick(View v) {
		activity.dialog.dismiss();
	}
}
