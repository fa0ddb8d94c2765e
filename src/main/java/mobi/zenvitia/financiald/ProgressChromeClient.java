/*
 * Sends empty message 2 to the activity's loadHandler whenever the WebView reports progress 100;
 * lower values only get the default handling.
 */
package mobi.zenvitia.financiald;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
    
    private MystockwithScrollActivity activity;

    
    ProgressChromeClient(MystockwithScrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        if (100 == newProgress) {
            activity.loadHandler.sendEmptyMessage(2);
        }
        super.onProgressChanged(view, newProgress);
    }
}
