package mobi.zenvitia.financiald;

import android.view.View;
import android.widget.AbsListView;

/**
 * Loads the next page of the stock's list when it is scrolled to its end, while more pages exist
 * and the first page's total is not reached.
 */
final class MystockScrollListener implements AbsListView.OnScrollListener {
	private MystockwithScrollActivity activity;

	MystockScrollListener(MystockwithScrollActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Loads only when the last visible row is past 1. That row must be the final one, or the
		// list must have fewer than 11 rows. lastPageId 0 means no limit. E.g. 25 rows with row 24
		// showing triggers a load.
		int last = view.getLastVisiblePosition();
		if (activity.hasMoreData && last > 1
				&& (last == view.getCount() - 1 || view.getCount() - 1 < 10)
				&& (activity.lastPageId == 0 || last < activity.lastPageId)) {
			// onScroll fires on every scroll frame; the running check keeps it to one request per
			// page.
			if (!activity.dataLoader.isRunning()) {
				// The page is an offset: page 10 with size 10 becomes 20.
				activity.dataLoader.setPage(activity.dataLoader.getPage()
						+ activity.dataLoader.getPageSize());
				activity.askForMoreText.setVisibility(View.VISIBLE);
				activity.loadListData();
			}
		} else if (!activity.hasMoreData) {
			// With no more pages the progress bar goes away for good.
			activity.rectangleProgress.setVisibility(View.GONE);
		}
	}
}
