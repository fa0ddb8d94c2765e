/*
 * Keeps a news list screen's paging state: the items gathered so far, the page offset and size,
 * and the current NewsListTask. startLoad creates and runs a loader, attachActivity points a
 * running loader at a new activity, and cancelLoad stops it and clears the reference.
 */
package mobi.zenvitia.financiald;

import java.util.HashSet;
import java.util.Set;

import mobi.zenvitia.financial.types.ItemList;

final class PagedListState {
  private NewsListActivity activity;
  private ItemList items;
  private NewsListTask loader;
  private Set seenIds;
  private int page;
  private int pageSize;
  
  public PagedListState(NewsListActivity act) {
    activity = act;
    items = new ItemList();
    loader = null;
    seenIds = new HashSet();
  }
  
  public final String getPageKey() {
    // Joins page and size with a comma; for example, page 20 and size 10 give "20,10".
    return page + "," + pageSize;
  }
  
  public final void setPage(int page) {
    this.page = page;
  }
  
  public final void addItems(ItemList data) {
    // Appends to the kept list, so repeated loads add up instead of replacing earlier items.
    items.addAll(data);
  }
  
  public final void attachActivity(NewsListActivity act) {
    if (loader != null) {
      loader.setListActivity(act);
    }
  }
  
  public final void startLoad(NewsListActivity curActivity, String query, long delay) {
    loader = new NewsListTask(activity, curActivity, query, delay);
    loader.execute();
  }
  
  public final ItemList getItems() {
    return items;
  }

  public final boolean isLoading() {
    // True while a loader reference exists; only cancelLoad clears it.
    return loader != null;
  }

  public final void cancelLoad() {
    if (loader != null) {
      loader.cancel(true);
      loader = null;
    }
    
  }
  
  public final int getPage() {
    return page;
  }
  
  public final int getPageSize() {
    return pageSize;
  }
  
  public final void resetPageSize() {
    // pageSize is 0 until this is called, so a fresh state gives the key "0,0".
    pageSize = 10;
  }
}
