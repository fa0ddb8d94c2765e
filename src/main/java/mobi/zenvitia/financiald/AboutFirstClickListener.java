package mobi.zenvitia.financiald;

import android.view.View;

/**
 * Shows the about info on click; same action as AboutSecondClickListener.
 */
final class AboutFirstClickListener implements View.OnClickListener {
	private AboutActivity activity;

	AboutFirstClickListener(AboutActivity element) {
		this.activity = element;
	}

	@Override
	public final void onClick(View view) {
		AboutActivity.showAboutInfo(activity);
	}
}
