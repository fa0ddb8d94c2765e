/*
 * Closes the search results activity whenever a broadcast it is registered for arrives; the
 * intent's contents are never read.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SearchFinishReceiver extends BroadcastReceiver {
  private SearchAndShowListActivity activity;

  SearchFinishReceiver(SearchAndShowListActivity act) {
    super();
    activity = act;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    activity.finish();
  }
}
