/*
 * Drives paging of the hot-news list from scroll events. It shows or hides the activity's progress
 * bar and asks for the next page near the end of the list.
 */
package mobi.zenvitia.financiald;

import android.view.View;
import android.widget.AbsListView;

/**
 * 热点新闻列表滚动变化的监听类
 */
final class HotNewsScrollListener implements AbsListView.OnScrollListener {

	/**
	 * Activity.
	 */
	private HotNewsListActivity activity;

	/**
	 * constructor.
	 *
	 * @param activity
	 *            热点新闻页面寄主activity
	 */
	HotNewsScrollListener(HotNewsListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 监听器逻辑
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Triggers when more items exist, the last visible position is above 1, and either the
		// last row is visible or the list has at most 10 rows. For example, count 8 with last
		// visible position 5 qualifies, since 7 < 10.
		if (activity.hasMoreItems
				&& view.getLastVisiblePosition() > 1
				&& (view.getLastVisiblePosition() == view.getCount() - 1 || view
						.getCount() - 1 < 10)) {
			// A positive totalCount reached by the last visible row means the end is known, so no
			// page is requested.
			if (activity.totalCount != 0
					&& (activity.totalCount <= 0 || view
							.getLastVisiblePosition() >= activity.totalCount)) {
				activity.progressBar.setVisibility(View.GONE);
			} else {
				activity.progressBar.setVisibility(View.VISIBLE);
				if (!activity.newsState.isRunning()) {
					// Advances the start by one page before reloading: getPage() 20 and
					// getPageSize() 10 give a start of 30. The isRunning check keeps further
					// scroll events from starting a second load.
					activity.newsState.setStart(activity.newsState.getPage()
							+ activity.newsState.getPageSize());
					activity.newsState.reset();
					activity.loadNews(0);
				}
			}

		} else if (!activity.hasMoreItems) {
			activity.progressBar.setVisibility(View.GONE);
			activity.askForMoreView.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.GONE);
		}

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
