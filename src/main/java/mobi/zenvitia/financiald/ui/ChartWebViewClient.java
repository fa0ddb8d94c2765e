package mobi.zenvitia.financiald.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

import mobi.zenvitia.financiald.R;

/**
 * Loads links inside the chart view, and shows an error page when loading fails or has not
 * finished within refreshIntervalMillis (TimeoutTask, run on the main thread).
 */
final class ChartWebViewClient extends WebViewClient {
	final QuotationActivity activity;

	ChartWebViewClient(QuotationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// A new timer for each page start; onPageFinished cancels it, so a page that finishes in
		// time never reaches TimeoutTask.
		activity.refreshTimer = new Timer();
		// The timer only wakes TimeoutTask: it reads and loads the chart view, which only its own
		// thread may do.
		final TimeoutTask timeout = new TimeoutTask(this);
		activity.refreshTimer.schedule(new TimerTask() {
			public void run() {
				activity.runOnUiThread(timeout);
			}
		}, activity.refreshIntervalMillis);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// cancel drops the pending task and ends the timer thread; purge then empties its queue.
		activity.refreshTimer.cancel();
		activity.refreshTimer.purge();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		// Empty base URL; the text comes from resources and goes into the body as it is.
		view.loadDataWithBaseURL("", "<html><head><style type='text/css'>body{font-family: serif;"
				+ "text-align:left;font-size: 1.1em;}</style></head><body>"
				+ activity.getString(R.string.quote_network_error) + "</body></html>",
				"text/html", "UTF-8", null);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.loadChart(view, url);
		// true keeps every link in this view rather than leaving it to the system.
		return true;
	}
}
