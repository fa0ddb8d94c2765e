/*
 * Loads the next page of favourites as the list scrolls near its end and shows or hides the
 * progress bar to match. All the state it reads and changes lives in the activity.
 */
package mobi.zenvitia.financiald;

import android.view.View;
import android.widget.AbsListView;

final class FavorScrollListener implements AbsListView.OnScrollListener {
    private FavorListActivity activity;

    FavorScrollListener(FavorListActivity element) {
        this.activity = element;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        // Loading is considered only when more data exists and the last visible position is past
        // 1. The last row must also be visible, or the list must have fewer than 11 rows: with 8
        // rows, 7 < 10 passes.
        if (activity.hasMore && view.getLastVisiblePosition() > 1
                && (view.getLastVisiblePosition() == view.getCount() - 1 || view
                .getCount() - 1 < 10)) {

            // With totalCount 0 loading always proceeds. Otherwise it stops once the last visible
            // position reaches totalCount.
            if (activity.totalCount == 0 || activity.totalCount > 0
                    && view.getLastVisiblePosition() < activity.totalCount) {
                activity.progressBar.setVisibility(View.VISIBLE);
                if (!activity.favorData.isLoading()) {
                    activity.favorData.setPage(activity.favorData.getPage()
                            + activity.favorData.getPageSize());
                    activity.favorData.resetPageSize();
                    activity.loadFavors(0);
                }
            } else {
                activity.progressBar.setVisibility(View.GONE);
            }
        } else if (!activity.hasMore) {
            activity.progressBar.setVisibility(View.GONE);
            activity.emptyText.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
