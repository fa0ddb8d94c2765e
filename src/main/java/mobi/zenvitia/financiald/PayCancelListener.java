/*
 * When a dialog is cancelled, logs it and replays a Back key press on the given activity so its
 * own back handling runs. The KeyEvent argument is null, so any onKeyDown override receives null
 * for the event.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

public final class PayCancelListener implements DialogInterface.OnCancelListener {
  private Activity activity;
  
  public PayCancelListener(Activity act) {
    activity = act;
  }
  
  @Override
  public final void onCancel(DialogInterface dialog) {
    Log.e("AliPay", "onCancel................");
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
  }

}
