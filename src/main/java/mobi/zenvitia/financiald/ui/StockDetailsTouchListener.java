/*
 * Forwards every touch on the attached view to the activity's gesture detector and returns the
 * detector's answer as the consumed flag. A false answer lets the view handle the event itself.
 */
package mobi.zenvitia.financiald.ui;

import android.view.MotionEvent;
import android.view.View;

final class StockDetailsTouchListener implements View.OnTouchListener {
   private StockDetailsActivity activity;

   StockDetailsTouchListener(StockDetailsActivity activity) {
      this.activity = activity;
   }

   public final boolean onTouch(View view, MotionEvent motionevent) {
      return activity.gestureDetector.onTouchEvent(motionevent);
   }
}
