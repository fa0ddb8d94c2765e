package mobi.zenvitia.financiald;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

/**
 * Shows the web page of the intent's data URL, following its links in the same view.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or the feature request throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		WebView web = new WebView(this);
		setContentView(web);
		// Without a client of its own, tapped links would open outside this view.
		web.setWebViewClient(new WebViewPageClient(this));
		web.loadUrl(getIntent().getDataString());
	}
}
