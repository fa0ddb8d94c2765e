/*
 * Handles a tap on the tab list by selecting that tab, storing it as initialTab and showing the
 * tab's name as the search hint.
 */
package mobi.zenvitia.financiald;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import mobi.zenvitia.financial.types.NavTab;

final class NewsListItemClickListener implements OnItemClickListener {
	private NewsListActivity activity;
	
	NewsListItemClickListener(NewsListActivity newsListActivity) {
		this.activity = newsListActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> l, View v, int position, long id) {
		activity.selectTab(position);
		activity.initialTab = position;
		// position indexes tabs directly, so the rows must line up with tabs one to one.
		NavTab tab = (NavTab) activity.tabs.get(position);
		activity.searchInput.setHint(tab.getName());
	}
}
