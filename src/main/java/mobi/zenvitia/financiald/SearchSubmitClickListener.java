package mobi.zenvitia.financiald;

import android.view.View;

import mobi.zenvitia.financiald.util.DialogUtil;

/**
 * Search button: with a type and a key, hides the type and stock lists and starts a new search;
 * otherwise shows what is missing.
 */
final class SearchSubmitClickListener implements View.OnClickListener {
	private SearchActivity activity;

	SearchSubmitClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The keyboard is hidden even when validation fails.
		SearchActivity.hideSoftKeyboard(activity);
		if (SearchActivity.validateSearch(activity, activity.searchText.getText().toString())) {
			// The type and stock lists are hidden so the results can take their place.
			activity.typeList.setVisibility(View.GONE);
			activity.dbList.setVisibility(View.GONE);
			// A new search has its own total.
			activity.totalCount = 0;
			SearchActivity.initSearchResults(activity);
		} else {
			DialogUtil.showMessage(activity, activity.searchMessage);
		}
	}
}
