/*
 * Shows one article. onCreate sets up the title bar and views, then takes the NewsQueryState kept
 * over a configuration change or makes a new one, and starts loading the "ItemId" extra if no load
 * is running. showNews gets the result, ends the load and either renders the article into the web
 * view or shows the failure text.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import mobi.zenvitia.financial.types.NewsItem;

/**
 * 资讯详细页面: loads the article of the "ItemId" extra and shows its title, date and content. The
 * query state is kept across configuration changes.
 */
public class NewsActivity extends Activity {
	private NewsQueryState state;
	private WebView webView;
	private View emptyLayout;
	private View emptyProgress;
	private TextView emptyText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_news_activity);
		Button leftMenuButton = (Button) findViewById(R.id.leftMenuButton);
		leftMenuButton.setBackgroundResource(R.drawable.back_icon);
		leftMenuButton.setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.rightMenuButton).setVisibility(View.GONE);
		((TextView) findViewById(R.id.titleView)).setText(R.string.zixun_name);
		webView = (WebView) findViewById(R.id.web);
		emptyLayout = findViewById(R.id.empty);
		emptyProgress = findViewById(R.id.emptyProgress);
		emptyText = (TextView) findViewById(R.id.emptyText);

		if (getLastNonConfigurationInstance() != null) {
			state = (NewsQueryState) getLastNonConfigurationInstance();
			state.attachActivity(this);
		} else {
			state = new NewsQueryState(this);
		}
		// A load still running from before a rotation is kept; otherwise a new one starts, with id
		// "0" when the extra is absent.
		if (!state.isLoading()) {
			emptyText.setText(R.string.loading);
			state.startLoad(this, String.valueOf(getIntent().getLongExtra("ItemId", 0)));
		}
	}

	/** A null article means the load failed: the failure message replaces the spinner. */
	final void showNews(NewsItem news, Exception error) {
		state.cancelLoad();
		if (news != null) {
			emptyLayout.setVisibility(View.GONE);
			// The content is first reduced to plain text by Html.fromHtml and then escaped, so
			// "<p>a&amp;b</p>" becomes "a&b" and then "a&amp;b"; the markup is dropped, not shown.
			String html = "<html><body><h3>" + TextUtils.htmlEncode(news.getTitle()) + "</h3><b>"
					+ getString(R.string.date) + "\uff1a" + news.getDate() + "</b><br/><br/>"
					+ TextUtils.htmlEncode(Html.fromHtml(news.getContent()).toString()) + "</body></html>";
			// The page is passed with an explicit UTF-8 encoding so non-ASCII titles and text
			// display correctly.
			webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
		} else {
			emptyProgress.setVisibility(View.GONE);
			emptyText.setText(R.string.loading_data_failured);
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// The outgoing activity is detached before the state is handed over; the new activity's
		// onCreate attaches itself again.
		state.attachActivity(null);
		return state;
	}
}
