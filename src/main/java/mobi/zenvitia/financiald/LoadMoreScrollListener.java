/*
 * Asks for the next page of search results while the list scrolls. It does so only when the
 * activity says more results exist, the end of the list is visible or the list is short, the known
 * total is not reached, and no search is loading. It then advances the page offset, shows the
 * footer and reloads.
 */
package mobi.zenvitia.financiald;

import android.view.View;
import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
  private SearchAndShowListActivity activity;

  LoadMoreScrollListener(SearchAndShowListActivity act) {
    activity = act;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    // Requiring a last visible position above 1 means nothing is requested until at least the
    // third row is visible. A totalCount of 0 is treated as having no known total.
    if (activity.hasMore && (view.getLastVisiblePosition() > 1)) {
      // last item in list
      if (((view.getLastVisiblePosition() == view.getCount() - 1) || (view.getCount() - 1 < 10))
          // has enough items
          && (activity.totalCount == 0 || (activity.totalCount > 0 && view.getLastVisiblePosition() < activity.totalCount))
          // not loading flag
          && !activity.searchTask.isLoading()) {
        // The page value is an offset that grows by the current page size; for example, 0 plus a
        // size of 10 gives 10. The size is reset after that.
        activity.searchTask.setPage(activity.searchTask.getPage() + activity.searchTask.getPageSize());
        activity.searchTask.resetPageSize();
        activity.footerView.setVisibility(View.VISIBLE);
        SearchAndShowListActivity.reload(activity);
        
      }
    }
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) {
  }

}
