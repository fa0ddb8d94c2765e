package mobi.zenvitia.financiald.ui;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

/**
 * Fires after the timer delay; if the page is still below 100 percent it stops the timer and
 * reports an error to the client, as if the load had failed.
 */
final class TimeoutTask extends TimerTask {
   private ChartWebViewClient owner;

   TimeoutTask(ChartWebViewClient stockdetailswebviewclient) {
      super();
      owner = stockdetailswebviewclient;
   }

   public final void run() {
      int process = owner.activity.chartView.getProgress();
      if (process < 100) {
         Log.d("testTimeout", "timeout...........");
         Message aMesage = new Message();
         aMesage.what = 1;
         // The timer is cancelled first so this check does not fire again.
         owner.activity.refreshTimer.cancel();
         owner.activity.refreshTimer.purge();
         
         owner.onReceivedError(owner.activity.chartView, 404, "ddd", "");
        
      }

   }
}
