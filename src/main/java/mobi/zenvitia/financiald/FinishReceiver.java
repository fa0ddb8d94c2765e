package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the register screen when the registered broadcast arrives.
 */
final class FinishReceiver extends BroadcastReceiver {
  private RegisterActivity activity;

  FinishReceiver(RegisterActivity act) {
 activity = act;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent) {
    activity.finish();
  }
}
