package mobi.zenvitia.financiald;

import android.view.View;

/**
 * Shows the about info on click; same action as AboutFirstClickListener.
 */
final class AboutSecondClickListener implements View.OnClickListener {
	private AboutActivity activity;

	AboutSecondClickListener(AboutActivity element) {
		this.activity = element;
	}

	@Override
	public final void onClick(View view) {
		AboutActivity.showAboutInfo(activity);
	}
}
