/*
 * Dialog click handler that ignores every button. It keeps the hot-news activity group but never
 * calls it, so any dismissal comes from the dialog itself.
 */
package mobi.zenvitia.financiald;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
  private HotNewsActivityGroup activity;

  NoopClickListener(HotNewsActivityGroup act) {
    activity = act;
  }
 
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // NOOP
  }

}
