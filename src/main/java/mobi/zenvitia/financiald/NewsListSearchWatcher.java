/*
 * Watches the news search box and reacts to each text change.
 */
package mobi.zenvitia.financiald;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class NewsListSearchWatcher implements TextWatcher {
	private NewsListActivity activity;
	
	NewsListSearchWatcher(NewsListActivity newsListActivity) {
		this.activity = newsListActivity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		// Do nothing here.
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Do nothing here.
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Reads the field itself rather than s. Empty text sets the cancel search icon and shows
		// the news list again. Any other text, even whitespace, calls searchNews.
		String text = activity.searchInput.getText().toString();
		if ("".equals(text)) {
			activity.searchIcon.setImageResource(R.drawable.cancel_search_bg);
			activity.newsList.setVisibility(View.VISIBLE);
		} else {
			activity.searchNews(text);
		}
	}

}
