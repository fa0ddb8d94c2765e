package mobi.zenvitia.financiald;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import mobi.zenvitia.financiald.app.SearchResultAdapter;
import mobi.zenvitia.financiald.ui.StockDetailsActivity;

/**
 * A tapped stock suggestion becomes the search key. With the stock type (2) it opens the stock's
 * details; with the other types it searches for the code as the search button does.
 */
final class DbItemClickListener implements AdapterView.OnItemClickListener {
	private SearchActivity activity;

	DbItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		SearchActivity.hideSoftKeyboard(activity);
		// Each adapter item is a map with code, name and market keys.
		Map row = (Map) ((SearchResultAdapter) parent.getAdapter()).getItems().get(position);
		String code = (String) row.get("code");
		// The field shows the tapped code in both branches.
		activity.searchText.setText(code);
		if (activity.selectedType == 2) {
			Bundle bundle = new Bundle();
			bundle.putString("stockCode", code);
			bundle.putString("stockName", (String) row.get("name"));
			bundle.putString("stockMarket", (String) row.get("market"));
			Intent intent = new Intent(activity, StockDetailsActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			// After details open, the suggestion and type lists are cleared and hidden, so they
			// are gone on return.
			activity.dbList.setAdapter(null);
			activity.typeList.setVisibility(View.GONE);
			activity.dbList.setVisibility(View.GONE);
			return;
		}
		// Runs the submit listener directly, the same as a tap on the search button.
		new SearchSubmitClickListener(activity).onClick(view);
	}
}
