package mobi.zenvitia.financiald;

import android.view.View;
import android.widget.AbsListView;

/**
 * Loads the next page of search results once the list is scrolled to its end.
 */
final class SearchScrollListener implements AbsListView.OnScrollListener {
	private SearchActivity activity;

	SearchScrollListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// At the last row (or with under 11 rows), below the first page's total, and not loading.
		if (activity.hasMore && view.getLastVisiblePosition() > 1
				&& (view.getLastVisiblePosition() == view.getCount() - 1 || view.getCount() - 1 < 10)
				&& (activity.totalCount == 0 || view.getLastVisiblePosition() < activity.totalCount)
				&& !activity.searchTask.isSearching()) {
			// The offset moves by the size in effect before resetPageSize, for example from 10 to
			// 20 with size 10.
			activity.searchTask.setPage(activity.searchTask.getPage()
					+ activity.searchTask.getPageSize());
			activity.searchTask.resetPageSize();
			// The footer is shown before reload so loading is visible at once.
			activity.footerView.setVisibility(View.VISIBLE);
			SearchActivity.reload(activity);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
