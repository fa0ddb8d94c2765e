package mobi.zenvitia.financiald.ui;

import android.view.View;

/**
 * The side menu's search field and search button: both open the search tab.
 */
final class SearchButtonClickListener implements View.OnClickListener {
	private MainMenuActivity activity;

	SearchButtonClickListener(MainMenuActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// One listener serves both views, so the clicked view is not checked.
		activity.openSearch();
	}
}
