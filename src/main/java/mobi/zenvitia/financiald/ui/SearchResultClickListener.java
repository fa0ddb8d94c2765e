/*
 * Handles taps on the search result list. A null row item is treated as the load-more footer. Any
 * other row opens a detail screen, chosen by comparing its type text with three string resources.
 * The detail screen gets the row id, parsed as a long, under the key "ItemId". Rows whose type is
 * null or matches none of the three are ignored.
 */
package mobi.zenvitia.financiald.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import mobi.zenvitia.financial.types.QuoteItem;
import mobi.zenvitia.financiald.HotNewsActivity;
import mobi.zenvitia.financiald.NeicanActivity;
import mobi.zenvitia.financiald.NewsActivity;
import mobi.zenvitia.financiald.R;

final class SearchResultClickListener implements
AdapterView.OnItemClickListener {
  private ZiXun_YanJiu_Search search;

  SearchResultClickListener(
      ZiXun_YanJiu_Search backfsearchactivity) {
    search = backfsearchactivity;
  }

  public void onItemClick(AdapterView parent, View view,
      int position, long id) {


    // Get the row item
    QuoteItem qi = (QuoteItem) parent
        .getAdapter().getItem(position);

    // We handle the "more" button differently.
    if (qi == null) {
      // Don't react when we're still loading.
      if (position == search.resultList.getCount() - 1
          && !search.loader.isLoading()) {
        // Acts only on the last row and only while no load runs. The offset moves one page size
        // further and the cursor is rebuilt before loading starts with no delay, so the next
        // request asks for the following page.
        search.loader.setOffset(search.loader.getOffset()
            + search.loader.getPageSize());
        search.loader.updateCursor();
        search.startLoading(0);
      }

    } else {

      // Open the detail page for the clicked item (if not more button)
      if (qi.type != null) {
        if (qi.type.equals(search.getResources().getString(R.string.zixun_name))) {
          {

            Intent intent = new Intent(
                    search,
                    NewsActivity.class);
            // CLEAR_TOP brings an existing detail activity of this class forward and closes the
            // activities above it, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Bundle b = new Bundle();
            // Long.parseLong needs a decimal id, e.g. "123" becomes 123L; any other text throws
            // NumberFormatException.
            b.putLong("ItemId", Long.parseLong(qi.id));

            intent.putExtras(b);
            search
                .startActivity(intent);
          }
        } else if (qi.type
            .equals(search.getResources().getString(R.string.neican_name))) {
          
          
            Intent intent = new Intent(
                    search,
                    NeicanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Bundle b = new Bundle();
            b.putLong("ItemId", Long.parseLong(qi.id));

            intent.putExtras(b);
            search
                .startActivity(intent);
         
        }
        else if (qi.type.equals(search.getResources().getString(R.string.hot_name))) {
          
          
            Intent intent = new Intent(
                    search,
                    HotNewsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Bundle b = new Bundle();
            b.putLong("ItemId", Long.parseLong(qi.id));

            intent.putExtras(b);
            search
                .startActivity(intent);
         
        }
      }
    }
  }
}
