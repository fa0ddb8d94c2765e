package mobi.zenvitia.financiald;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import mobi.zenvitia.financial.types.QuoteItem;

/**
 * Opens a row of the stock's list by its type (资讯, 内参, 热门) and shows it as read from then
 * on. The footer row has no item: a tap on it loads the next page, like scrolling to it.
 */
final class MystockItemClickListener implements AdapterView.OnItemClickListener {
	private MystockwithScrollActivity activity;

	MystockItemClickListener(MystockwithScrollActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The footer row has no item, so getItem returns null for it.
		QuoteItem item = (QuoteItem) parent.getAdapter().getItem(position);
		if (item == null) {
			// No second load starts while one runs or after the last page.
			if (activity.hasMoreData && !activity.dataLoader.isRunning()) {
				// The page is an offset that grows by one page size; with size 20, 0 becomes 20.
				activity.dataLoader.setPage(activity.dataLoader.getPage()
						+ activity.dataLoader.getPageSize());
				activity.askForMoreText.setVisibility(View.VISIBLE);
				activity.loadListData();
			}
			return;
		}
		Class target = null;
		// Types are compared with string resources, so item.type must match them exactly; any
		// other type opens nothing.
		if (item.type.equals(activity.getString(R.string.zixun_name))) {
			target = NewsActivity.class;
		} else if (item.type.equals(activity.getString(R.string.neican_name))) {
			target = NeicanActivity.class;
		} else if (item.type.equals(activity.getString(R.string.hot_name))) {
			target = HotNewsActivity.class;
		}
		if (target != null) {
			// Grey, as the favourites list marks a row it has opened.
			int[] color = { Color.GRAY, Color.GRAY };
			// item.id must be numeric, or Long.parseLong throws NumberFormatException.
			activity.colorMap.put(Long.parseLong(item.id), color);
			activity.quoteListAdapter.notifyDataSetChanged();
			Intent intent = new Intent(activity, target);
			// CLEAR_TOP reuses a target already in the task and drops the screens above it,
			// instead of stacking another copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("ItemId", Long.parseLong(item.id));
			activity.startActivity(intent);
		}
	}
}
