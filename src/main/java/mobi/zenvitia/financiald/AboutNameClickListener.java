package mobi.zenvitia.financiald;

import android.view.View;

/**
 * Shows the about info on click; same action as AboutLogoClickListener.
 */
final class AboutNameClickListener implements View.OnClickListener {
	/**
	 * Set once; a click opens the same about dialog as a click on the logo.
	 */
	private AboutActivity activity;

	AboutNameClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AboutActivity.showAboutInfo(activity);
	}
}
