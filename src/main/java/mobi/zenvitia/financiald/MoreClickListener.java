package mobi.zenvitia.financiald;

import android.view.View;

/**
 * Type button: opens the search type list over the results, or closes it.
 */
final class MoreClickListener implements View.OnClickListener {
	private SearchActivity activity;

	MoreClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The keyboard is hidden first so it does not cover the type list.
		SearchActivity.hideSoftKeyboard(activity);
		if (activity.typeList.getVisibility() == View.VISIBLE) {
			activity.typeList.setVisibility(View.GONE);
		} else {
			activity.typeList.setVisibility(View.VISIBLE);
			// Opening the type list hides the other lists, so only the type list shows.
			activity.resultList.setVisibility(View.GONE);
			activity.dbList.setVisibility(View.GONE);
			// searchingLayout is only set once a search has run.
			if (activity.searchingLayout != null) {
				activity.searchingLayout.setVisibility(View.GONE);
			}
		}
	}
}
