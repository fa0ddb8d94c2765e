/*
 * Drives the loading screen's splash animation from a background thread, posting the next image
 * index to screen.handler every 500 ms while screen.enabled holds.
 */
package mobi.zenvitia.financiald;

import android.os.Message;
import android.os.SystemClock;

final class SlideshowThread extends Thread
{
	private LoadingActivity screen;

	SlideshowThread(LoadingActivity loadingActivity) {
	      super();
	      this.screen = loadingActivity;
	    }

     public final void run()
     {
       while (screen.enabled) {
    	   // the index wraps around, so the animation only stops once the screen is disabled
    	   for (int i = 0; i < screen.imageCount && screen.enabled; i++) {
    		   Message localMessage = new Message();
    		   localMessage.what = i;
    		   screen.handler.sendMessage(localMessage);
       
    		   // Example with imageCount 3: indices go 0, 1, 2, then i is set to -1 and the loop's
    		   // i++ restarts at 0.
    		   if (i == -1 + screen.imageCount)
    			   i = -1;
    		   SystemClock.sleep(500L);
    	   }
         }
     }
}
