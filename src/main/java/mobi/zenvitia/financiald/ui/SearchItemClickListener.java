/*
 * An item click listener for the stock search results. It hides the keyboard and reads code, name
 * and market from the tapped row's map. It starts StockDetailsActivity with them as extras, then
 * swaps the result list back for the comment list.
 */
package mobi.zenvitia.financiald.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import mobi.zenvitia.financiald.app.SearchResultAdapter;

/**
 * Opens the details of the tapped stock match and brings the comments back.
 */
final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	private StockCommentActivity activity;

	SearchItemClickListener(StockCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		StockCommentActivity.hideSoftInput(activity);
		// The row comes from the adapter's own items list, so position must index that list. A row
		// that lacks a key passes a null extra.
		Map row = (Map) ((SearchResultAdapter) parent.getAdapter()).getItems().get(position);
		Intent intent = new Intent(activity, StockDetailsActivity.class);
		intent.putExtra("stockCode", (String) row.get("code"));
		intent.putExtra("stockName", (String) row.get("name"));
		intent.putExtra("stockMarket", (String) row.get("market"));
		activity.startActivity(intent);
		// The lists are swapped after startActivity, so the comments are showing when the details
		// screen is left.
		activity.searchResultList.setVisibility(View.GONE);
		activity.commentList.setVisibility(View.VISIBLE);
	}
}
