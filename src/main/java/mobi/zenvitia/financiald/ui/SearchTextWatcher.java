/*
 * A TextWatcher on the comment screen's search field. Only onTextChanged acts: it swaps between a
 * list of matching stocks and the comment list.
 */
package mobi.zenvitia.financiald.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import mobi.zenvitia.financiald.app.SearchResultAdapter;

/**
 * Lists the local stock matches while text is typed; clearing the text brings the comments back.
 */
final class SearchTextWatcher implements TextWatcher {
	private StockCommentActivity activity;

	SearchTextWatcher(StockCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// The text is trimmed first, so text of only spaces counts as empty. For example, "  "
		// hides the results and brings back the comments.
		String key = s.toString().trim();
		if (key.length() > 0) {
			// A new adapter is built on each change from the application's searchStoreList,
			// replacing the previous matches.
			activity.searchResultList.setAdapter(new SearchResultAdapter(activity,
					activity.app.searchStoreList(key), null, 0));
			activity.searchResultList.setVisibility(View.VISIBLE);
			activity.commentList.setVisibility(View.GONE);
		} else {
			activity.searchResultList.setVisibility(View.GONE);
			activity.commentList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
