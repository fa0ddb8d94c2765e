/*
 * Keeps navigation of a WebViewActivity inside its WebView and shows the window's indeterminate
 * progress indicator from page start to page finish.
 */
package mobi.zenvitia.financiald;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewPageClient extends WebViewClient {
    private WebViewActivity activity;

    WebViewPageClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.setProgressBarIndeterminateVisibility(true);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // The view loads the link itself, and true marks the URL as handled so it is not loaded
        // twice.
        return true;
    }
}
