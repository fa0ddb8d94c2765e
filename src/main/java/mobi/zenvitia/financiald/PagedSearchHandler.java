/*
 * Applies messages to the search screen on the handler's looper. Code 1 removes the list footer,
 * codes 2 and 3 clear and set the hasMore flag that the scroll listener checks before paging, and
 * any other code is ignored.
 */
package mobi.zenvitia.financiald;

import android.os.Handler;
import android.os.Message;

/**
 * SearchAndShowListActivity's messages.
 */
final class PagedSearchHandler extends Handler {
  private SearchAndShowListActivity activity;

  PagedSearchHandler(SearchAndShowListActivity act) {
    // The no-argument Handler binds to the looper of the thread that constructs it.
    super();
    activity = act;
  }
  
  @Override
  public final void handleMessage(Message msg) {
     switch (msg.what){  
     case 1: {
       activity.resultList.removeFooterView(activity.footerView);
       break;
     }
     case 2:
      activity.hasMore = false;
       break;
     case 3:
       activity.hasMore = true;
      break;
     default:
       break;
    }
  }

  }
