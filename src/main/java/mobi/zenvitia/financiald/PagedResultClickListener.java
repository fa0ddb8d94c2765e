/*
 * Handles a tap on a search result row. A row with no item, when it is the last row and no search
 * is loading, advances the page offset and reloads. An item whose type equals one of three
 * resource strings opens the matching detail activity and passes the item's id as a long.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import mobi.zenvitia.financial.types.QuoteItem;

final class PagedResultClickListener implements AdapterView.OnItemClickListener {
  private SearchAndShowListActivity activity;

  PagedResultClickListener(SearchAndShowListActivity act) {
    activity = act;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    QuoteItem toQuery = (QuoteItem) parent.getAdapter().getItem(position);
    if (toQuery == null) {
      Log.w("SearchAndShowListActivityActivity", "Selected item not available.");
      // Only the last position triggers paging; for example, with 11 rows, position 10 loads more
      // and position 3 only logs.
      if (position == (activity.resultList.getCount() - 1) && !activity.searchTask.isLoading()) {
        // The offset grows by the current page size, the same step the scroll listener uses, and
        // the size is reset afterwards.
        activity.searchTask.setPage(activity.searchTask.getPage() + activity.searchTask.getPageSize());
        activity.searchTask.resetPageSize();

        SearchAndShowListActivity.reload(activity);
      }
    } else {
      // Results without a type are ignored.
      if (null == toQuery.type) {
        return;
      }
      // The type name is compared with localized resource strings to choose the screen. An
      // unknown type does nothing.
      if (toQuery.type.equals(activity.getResources().getString(R.string.zixun_name))) {
        Intent intent = new Intent(activity, NewsActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the task, the activities above
        // it are closed instead of another copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle mBundle = new Bundle();
        // id holds the number as text; for example, "123" becomes 123L. Long.parseLong throws
        // NumberFormatException if the text is not a valid long.
        mBundle.putLong("ItemId", Long.parseLong(toQuery.id));
        intent.putExtras(mBundle);
        activity.startActivity(intent);
      } else if (toQuery.type.equals(activity.getResources().getString(R.string.neican_name))) {
        // Same launch steps as the first branch, with the neican screen as the target; the id is
        // passed under the same "ItemId" key.
        Intent intent = new Intent(activity, NeicanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle mBundle = new Bundle();
        mBundle.putLong("ItemId", Long.parseLong(toQuery.id));
        intent.putExtras(mBundle);
        activity.startActivity(intent);

      } else if (toQuery.type.equals(activity.getResources().getString(R.string.hot_name))) {
        // Same again for the hot-news screen; a type matching none of the three strings falls
        // through and opens nothing.
        Intent intent = new Intent(activity, HotNewsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle mBundle = new Bundle();
        mBundle.putLong("ItemId", Long.parseLong(toQuery.id));
        intent.putExtras(mBundle);
        activity.startActivity(intent);
      }
    
    }
  }
}
