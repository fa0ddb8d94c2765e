package mobi.zenvitia.financiald;

import android.view.View;

/**
 * Shows the about info on click; same action as AboutNameClickListener.
 */
final class AboutLogoClickListener implements View.OnClickListener {
	/**
	 * Set once; a click opens the same about dialog as a click on the name.
	 */
	private AboutActivity activity;

	AboutLogoClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AboutActivity.showAboutInfo(activity);
	}
}
