package mobi.zenvitia.financiald.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financiald.R;
import mobi.zenvitia.financiald.app.SearchResultAdapter;

/**
 * Looks the text up in the stock lookup store and lists the matches ordered by the row value
 * under sortKey ("market"), in place of the comments.
 */
final class StockSearchTask extends AsyncTask implements Comparator {
	private StockCommentActivity activity;
	private String key;
	private String sortKey;

	StockSearchTask(StockCommentActivity activity, String key, String sortKey) {
		this.activity = activity;
		this.key = key;
		this.sortKey = sortKey;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// A fresh list, so a lookup that gives null still ends as an empty result and the no-match
		// toast.
		ItemList rows = new ItemList();
		// null while the lookup store has not been downloaded
		List found = activity.app.searchStoreList(key);
		if (found != null) {
			rows.addAll(found);
			Collections.sort(rows, this);
		}
		return rows;
	}

	@Override
	public final int compare(Object a, Object b) {
		// Every row must hold a String under sortKey: a missing value throws NullPointerException
		// and another type throws ClassCastException during the sort.
		return ((String) ((Map) a).get(sortKey)).compareTo((String) ((Map) b).get(sortKey));
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.searchResults = (ItemList) result;
		activity.searchResultList.setAdapter(new SearchResultAdapter(activity, activity.searchResults,
				null, 0));
		activity.searchResultList.setVisibility(View.VISIBLE);
		activity.commentList.setVisibility(View.GONE);
		if (activity.searchResults.size() == 0) {
			Toast.makeText(activity, R.string.no_search_text, Toast.LENGTH_SHORT).show();
		}
	}
}
