/*
 * Closes the neican screen by finishing its activity on any click.
 */
package mobi.zenvitia.financiald;

import android.view.View;

final class NeicanCloseListener implements View.OnClickListener {
	private NeicanActivity activity;

	NeicanCloseListener(NeicanActivity element) {
		activity = element;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
