package mobi.zenvitia.financiald;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * Shows or hides the loading footer while scrolling and asks for the next page once the end of the
 * list is reached.
 */
final class NewsListScrollListener implements OnScrollListener {

	private NewsListActivity activity;
	
	NewsListScrollListener(NewsListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Lists with fewer than 10 rows never trigger paging or footer changes.
		if (view.getCount() >= 10) {
			if (activity.hasMore
					&& view.getLastVisiblePosition() > 1
					&& (view.getLastVisiblePosition() == view.getCount() - 1 || view
							.getCount() - 1 < 10)) {
				// A nonzero totalCount is a cap on the row count: when negative, or once the last
				// visible row passes it (two footers follow the items), only the bar is hidden and
				// nothing is fetched.
				if (activity.totalCount != 0 && (activity.totalCount <= 0 || view.getLastVisiblePosition() > activity.totalCount)) {
					activity.loadingBar.setVisibility(View.GONE);
				} else {
					activity.loadingBar.setVisibility(View.VISIBLE);
					activity.askForMoreText.setVisibility(View.VISIBLE);
					// On last item
					if (!activity.loader.isLoading()) {
						// The page is a row offset: with page 0 and size 10 the next request
						// starts at 10.
						activity.loader.setPage(activity.loader.getPage()
								+ activity.loader.getPageSize());
						activity.loader.resetPageSize();
						activity.loadNews(0);
					}
				}

			} else if (!activity.hasMore) {
				activity.loadingBar.setVisibility(View.GONE);
				activity.askForMoreText.setVisibility(View.GONE);
			} else {
				activity.loadingBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Remembers the selected row only once scrolling stops.
			activity.pageIndex = activity.newsList.getSelectedItemPosition();
		}
	}

}
