/*
 * Finishes the registration activity on every broadcast it is registered for, whatever the
 * intent's action or extras.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RegisterFinishReceiver extends BroadcastReceiver {
  private RegisterActivity activity;

  RegisterFinishReceiver(RegisterActivity act) {
 activity = act;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent) {
    activity.finish();
  }
}
