/*
 * Closes the search screen whenever the view this listener is attached to is clicked, by calling
 * finish on the activity it was built with.
 */
package mobi.zenvitia.financiald.ui;

import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {

  private ZiXun_YanJiu_Search search;

  BackClickListener(ZiXun_YanJiu_Search activity) {
    super();
    search = activity;
  }

  public void onClick(View view) {
    search.finish();
  }
}
