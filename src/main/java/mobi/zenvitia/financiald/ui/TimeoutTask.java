/*
 * Timer job that checks whether the chart web view has finished loading. If progress is still
 * below 100, it stops the refresh timer and reports a 404 error through the web view client's own
 * error callback, so a slow page is handled like a failed one.
 */
package mobi.zenvitia.financiald.ui;

import android.util.Log;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
   private ChartWebViewClient owner;

   TimeoutTask(ChartWebViewClient client) {
      super();
      owner = client;
   }

   public final void run() {
      int progress = owner.activity.chartView.getProgress();
      if (progress < 100) {
         Log.d("testTimeout", "timeout...........");
         owner.activity.refreshTimer.cancel();
         owner.activity.refreshTimer.purge();
         
         owner.onReceivedError(owner.activity.chartView, 404, "ddd", "");
        
      }

   }
}
