package mobi.zenvitia.financiald;

import android.view.View;

/**
 * Back button of the search page: slides the page aside as the back key does.
 */
final class BackClickListener implements View.OnClickListener {
	private SearchActivity activity;

	BackClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// resetSearch does the work; the button adds nothing of its own.
		activity.resetSearch();
	}
}
