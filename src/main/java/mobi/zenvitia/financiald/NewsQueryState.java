/*
 * Holds a news screen's query state across activity instances and refers to one NewsLoadTask at a
 * time. startLoad creates and runs a task, attachActivity hands a new activity to that task, and
 * cancelLoad stops it and drops the reference.
 */
package mobi.zenvitia.financiald;

import java.util.HashSet;
import java.util.Set;

import mobi.zenvitia.financial.types.NewsItem;

final class NewsQueryState {
  
  private NewsActivity activity;
  private NewsItem filter;
  private NewsLoadTask task;
  private Set seenIds;
  private String query;
  
  public NewsQueryState(NewsActivity act) {
      activity = act;
      filter = new NewsItem();
      task = null;
      seenIds = new HashSet();
  }

  public final String getQuery() {
      return query;
  }

  public final void setQuery(String query) {
      this.query = query;
  }
  
  public final void setFilter(NewsItem f) {
      filter = f;
  }
  
  public final void attachActivity(NewsActivity activity) {
      if (task != null) {
          task.attachActivity(activity);
      }
  }

  public final void startLoad(NewsActivity curActivity, String itemId) {
      // The task receives both the activity stored at construction and the caller's current one.
      // Any earlier task reference is overwritten.
      task = new NewsLoadTask(activity, curActivity, itemId);
      task.execute();
  }
 
  public final boolean isLoading() {
      // True whenever a task reference exists. Only cancelLoad clears it, so the result stays true
      // after a task ends until cancelLoad is called.
      return task != null;
  }

  public final void cancelLoad() {
      if (task != null) {
          task.cancel(true);
          task = null;
      }
      
  }
}
