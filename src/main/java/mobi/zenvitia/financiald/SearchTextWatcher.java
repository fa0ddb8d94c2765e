/*
 * Passes every change of the search text to SearchActivity.showDbResultsFor, so the local stock
 * matches follow each keystroke. The before and after callbacks do nothing.
 */
package mobi.zenvitia.financiald;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the local stock matches for the search text as it changes.
 */
final class SearchTextWatcher implements TextWatcher {
	private SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		SearchActivity.showDbResultsFor(activity, s.toString());
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
