/*
 * Holds the paging state for the stock detail list. It keeps the items gathered so far, a begin
 * and end pair that forms the cursor string, and the one running StockDetailLoader. A non-null
 * loader means a load is in progress. cancelLoad cancels that loader and clears the reference, so
 * isLoading turns false again.
 */
package mobi.zenvitia.financiald.ui;

import java.util.HashSet;
import java.util.Set;

import mobi.zenvitia.financial.types.ItemList;

final class ListPager {
  private IndividualStockDetailActivity activity;

  private ItemList items;

  private int pageBegin;

  private int pageEnd;

  private Set seenIds;

  private StockDetailLoader loader;

  public ListPager(IndividualStockDetailActivity act) {
    activity = act;
    items = new ItemList();
    loader = null;
    seenIds = new HashSet();
  }

  /**
   * After resetPage and setPageSize have been called, the key is "0,10".
   */
  public final String cursorKey() {
    StringBuilder sb = new StringBuilder();
    sb.append(pageBegin);
    sb.append(",");
    sb.append(pageEnd);
    return sb.toString();
  }

  public final void addItems(ItemList data) {
    items.addAll(data);
  }

  /**
   * The pager's own activity becomes the loader's first argument, and the list argument becomes
   * its owner, whose application supplies the data service. An earlier loader reference is
   * replaced without being cancelled.
   */
  public final void startLoad(IndividualStockDetailActivity list,
                              String cursor) {
    loader = new StockDetailLoader(activity, list, cursor);
    loader.execute();
  }

  public final ItemList getItems() {
    return items;
  }

  public final boolean isLoading() {
    return loader != null;
  }

  public final void cancelLoad() {
    if (loader != null) {
      loader.cancel(true);
      loader = null;
    }
  }

  public final void resetPage() {
    pageBegin = 0;
  }

  public final void setPageSize() {
    pageEnd = 10;
  }
}
