package mobi.zenvitia.financiald;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects the tapped search type and closes the type list.
 */
final class TypeClickListener implements AdapterView.OnItemClickListener {
	private SearchActivity activity;

	TypeClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position is the index of the chosen type; View.GONE is what closes the type list.
		SearchActivity.selectType(activity, position, View.GONE);
	}
}
