/*
 * Opens the screen for a tapped search result, or loads the next page when the tapped row has no
 * item. The result's type text is compared with three string resources to pick NewsActivity,
 * NeicanActivity or HotNewsActivity. Each gets the id as a long under "ItemId".
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import mobi.zenvitia.financial.types.QuoteItem;

/**
 * 搜索结果item点击事件监听器
 */
final class SearchResultClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Activity.
	 */
	private SearchActivity activity;

	/**
	 * constructor.
	 *
	 * @param activity
	 *            　搜索页面activity
	 */
	SearchResultClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	/**
	 * 监听器逻辑
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {

		QuoteItem item = (QuoteItem) parent.getAdapter().getItem(position);
		// A null item at the last position of resultList is the row that asks for more results; a
		// tap on it is ignored while a search is running.
		if (item == null) {
			if (position == activity.resultList.getCount() - 1
					&& !activity.searchTask.isSearching()) {
				// Moves the page value forward by one page size before the size is reset and the
				// search reloaded: page 0 and size 10 become 10.
				activity.searchTask.setPage(activity.searchTask.getPage()
						+ activity.searchTask.getPageSize());
				activity.searchTask.resetPageSize();
				SearchActivity.reload(activity);
			}
		} else if (item.type != null) {
			if (item.type.equals(activity.getResources()
					.getString(R.string.zixun_name))) {
				// Start up the NewsActivity
				Intent intent = new Intent(activity, NewsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bd = new Bundle();
				// item.id is a string, so it is parsed to a long here; a type matching none of the
				// three resources opens nothing.
				bd.putLong("ItemId", Long.parseLong(item.id));
				intent.putExtras(bd);
				activity.startActivity(intent);
			} else if (item.type.equals(activity.getResources().getString(
					R.string.neican_name))) {
				Intent intent = new Intent(activity, NeicanActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bd = new Bundle();
				bd.putLong("ItemId", Long.parseLong(item.id));
				intent.putExtras(bd);
				activity.startActivity(intent);
			} else if (item.type
					.equals(activity.getResources().getString(R.string.hot_name))) {
				Intent intent = new Intent(activity, HotNewsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bd = new Bundle();
				bd.putLong("ItemId", Long.parseLong(item.id));
				intent.putExtras(bd);
				activity.startActivity(intent);
			}
		}
	}

}
