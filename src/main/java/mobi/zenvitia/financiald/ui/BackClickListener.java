package mobi.zenvitia.financiald.ui;

import android.app.Activity;
import android.view.View;

/**
 * Back button: closes the search screen.
 */
public final class BackClickListener implements android.view.View.OnClickListener {

  private Activity search;

  public BackClickListener(Activity fsearchactivity) {
    super();
    search = fsearchactivity;
  }

  public void onClick(View view) {
    search.finish();
  }
}
