package mobi.zenvitia.financiald.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Tells the chart handler when the page is fully loaded.
 */
final class ChartChromeClient extends WebChromeClient {
	private QuotationActivity activity;

	ChartChromeClient(QuotationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Only full progress sends 2; earlier values leave the loading view shown.
		if (newProgress == 100) {
			activity.loadHandler.sendEmptyMessage(2);
		}
		super.onProgressChanged(view, newProgress);
	}
}
