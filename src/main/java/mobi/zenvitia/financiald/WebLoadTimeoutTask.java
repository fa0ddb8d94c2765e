/*
 * Timer job that treats an unfinished chart page as a load failure: if chartWeb's progress is
 * below 100, it stops and purges the activity's refreshTimer and reports an error through the web
 * client's onReceivedError. A fully loaded page is left alone.
 */
package mobi.zenvitia.financiald;

import android.util.Log;

import java.util.TimerTask;

final class WebLoadTimeoutTask extends TimerTask
{
    private MystockwithScrollWebClient holder;

    WebLoadTimeoutTask(MystockwithScrollWebClient holder)
    {
        this.holder = holder;
    }

    public final void run()
    {
    			if (holder.activity.chartWeb.getProgress() < 100) {
    				Log.d("testTimeout", "timeout...........");
                    holder.activity.refreshTimer.cancel();
                    holder.activity.refreshTimer.purge();
                    holder.onReceivedError(holder.activity.chartWeb, 404, "ddd", "");
    			}
    		}
}
