/*
 * Dialog button handler that closes the hot-news activity group by calling finish, whichever
 * button was pressed.
 */
package mobi.zenvitia.financiald;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
  private HotNewsActivityGroup activity;

  FinishOnClickListener(HotNewsActivityGroup act) {
    activity = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }

}
