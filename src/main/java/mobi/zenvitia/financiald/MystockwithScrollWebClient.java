/*
 * Connects the stock page WebView to the activity. Each page start arms a timeout that, after
 * delayMillis, runs a WebLoadTimeoutTask on the UI thread, and each page finish cancels it. A load
 * error replaces the page with a short inline HTML notice. Every link goes to the activity's
 * loadChartHtml instead of the WebView's own loading.
 */
package mobi.zenvitia.financiald;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

final class MystockwithScrollWebClient extends WebViewClient {

		final MystockwithScrollActivity activity;
        MystockwithScrollWebClient(MystockwithScrollActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Cancelling stops the pending timeout, and purge drops the cancelled task from the
            // timer's queue.
            activity.refreshTimer.cancel();
            activity.refreshTimer.purge();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A page started before the last one finished (a redirect) replaces its timeout.
            if (activity.refreshTimer != null)
                activity.refreshTimer.cancel();
            // A cancelled Timer cannot schedule again, so each page start needs a fresh one.
            activity.refreshTimer = new Timer();
            // The timer only wakes the task: it reads and loads the chart view on the UI thread.
            final WebLoadTimeoutTask mTask = new WebLoadTimeoutTask(this);
            activity.refreshTimer.schedule(new TimerTask() {
                public void run() {
                    activity.runOnUiThread(mTask);
                }
            }, activity.delayMillis);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            // The notice text comes from the quote_network_error string resource.
            view.loadDataWithBaseURL("",
                    new StringBuffer().append("<html><head><style type='text/css'>body{font-family: serif;text-align:left;}.juzhong{width:100%;margin:0 auto;font-size: 1.1em;}</style></head><body>")
                            .append("<div class='juzhong'+ >"+activity.getResources().getString(R.string.quote_network_error)+"</body>").toString(),
                            "text/html", "UTF-8", null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	activity.loadChartHtml(view, url);
            // Returning true tells the WebView not to load the URL itself.
            return true;
        }
}
