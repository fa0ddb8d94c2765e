/*
 * Calls refreshData on the share list activity for every broadcast it is registered for, without
 * reading the intent.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ShareListReceiver extends BroadcastReceiver {
  private IndividualShareListActivity activity;

  ShareListReceiver(IndividualShareListActivity act) {
    super();
    activity = act;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {

    activity.refreshData();
  }
}
