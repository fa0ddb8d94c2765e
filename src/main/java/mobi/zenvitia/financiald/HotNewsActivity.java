/*
 * Shows one hot news item as a styled HTML page in a WebView, with a share menu and a back key
 * that works inside a hosting ActivityGroup. onCreate finds the views and attaches a new
 * HotNewsController. It gives the controller an item id from the saved state, or else from the
 * launching intent, and calls loadNews. loadNews starts the controller unless it is already
 * running. onNewsLoaded then renders the item or shows a failure message, and cancels the
 * controller.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.agent.AppStats;

import mobi.zenvitia.financial.types.NewsItem;

/**
 * 热点新闻详细页面界面.
 */
public class HotNewsActivity extends Activity {
  /**
   * Static, so every instance shares it; it keeps the last nonzero id seen in onCreate.
   */
  private static long itemId =0;
  /**
   * onCreate replaces this instance with a new one before attaching, so only that one takes part
   * in loading.
   */
  HotNewsController newsManager = new HotNewsController();

  WebView webView;
  NewsItem currentItem;
  LinearLayout emptyLayout;
  TextView emptyText;
  ProgressBar emptyProgress;
  private Button leftMenuButton = null;
  private TextView titleView = null;

  /**
   * The running check keeps a second request from starting while one is in flight, and the empty
   * layout covers the page with the loading text until a result arrives.
   */
  final void loadNews() {
    if (!newsManager.isRunning()) {
      setProgressBarIndeterminateVisibility(true);
      emptyLayout.setVisibility(View.VISIBLE);
      emptyText.setText(R.string.loading);
      updateTitle();
      newsManager.start(this, newsManager.getCurrentId());
    }
  }

  /**
   * A null item counts as a failed load. On success the item is stored in the controller and in
   * currentItem, which the share menu reads, and the empty layout is hidden.
   */
  void onNewsLoaded(NewsItem item) {
    if (item != null) {
      newsManager.setNewsData(item);
      updateTitle();
      emptyLayout.setVisibility(View.GONE);
      emptyText.setText("");
      currentItem = item;
      if (item == null) {
        loadNews();
      } else {
        // The title is HTML-encoded, and the content is reduced to plain text by Html.fromHtml and
        // HTML-encoded before it goes into the page, so its markup is not rendered as markup.
        String html = "<html><head><style type=\"text/css\">body {font-family: serif; font-size: 1.1em; line-height: 1.6em;background:#fff;color:#000;} img{max-width:300px;border:solid 2px #EEE;display:block} a{color: #000;}</style></head><body>"
            + "<h3>" + TextUtils.htmlEncode(item.getTitle()) + "</h3>" + "<b>"
            + getResources().getString(R.string.date) + "\uff1a" + item.getDate() + "</b><br/><br/>"
            + TextUtils.htmlEncode(Html.fromHtml(item.getContent()).toString()) + "<br/><br/><br/><br/></body></html>";
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
      }
    } else {
      // The empty layout stays visible from loadNews and only its spinner is hidden, so the
      // failure text takes the page's place.
      String message = getResources().getString(R.string.loading_data_failured);
      emptyProgress.setVisibility(View.GONE);
      emptyText.setText(message);
    }
    // Runs after both outcomes, so the progress indicator and the controller task end whether or
    // not an item arrived.
    setProgressBarIndeterminateVisibility(false);
    newsManager.cancel();
  }

  final void updateTitle() {
    this.setTitle(getString(R.string.hot_name));
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.hot_news_activity);
    
    leftMenuButton = (Button) findViewById(R.id.leftMenuButton);
    leftMenuButton.setBackgroundResource(R.drawable.back_icon);
    titleView = (TextView) findViewById(R.id.titleView);
    // This text is replaced a few lines below.
    titleView.setText(getIntent().getExtras().getString("type"));
    

    findViewById(R.id.rightMenuButton).setVisibility(View.GONE);
    titleView.setText(R.string.more_msg);
    webView=(WebView)findViewById(R.id.web);
    emptyLayout = (LinearLayout)findViewById(R.id.empty);
    emptyText = (TextView)findViewById(R.id.emptyText);
    emptyProgress = (ProgressBar)findViewById(R.id.emptyProgress);

    newsManager = new HotNewsController();
    newsManager.attach(this);
    
    // Saved state wins over the intent, and an id of 0 means none, so the controller keeps its own
    // current id. For example, an intent extra ItemId of 1234 sets itemId to 1234 and the
    // controller id to the string "1234".
    if (savedInstanceState != null) {
      long id = savedInstanceState.getLong("ItemId");
      if (id != 0) {
        itemId = id;
        newsManager.setCurrentId("" + itemId);
      } 
    } else {

      long id = getIntent().getLongExtra("ItemId", 0);
      if (id != 0) {
 
        itemId = id;
        newsManager.setCurrentId(""+itemId);
      }
    }
    loadNews();
    leftMenuButton.setOnClickListener(new HotNewsCloseListener(this));
  }
  

  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
	  String rtStr = getResources().getString(R.string.share);
	  menu.add(rtStr).setIcon(R.drawable.ic_menu_share);
	  return super.onCreateOptionsMenu(menu);
  }
  
  @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Inside an ActivityGroup, back with more than one child in the group's container shows
	    // the first child again and removes the second, the view stacked on it. Other keys, or a
	    // single child, go to the default handling.
	    ActivityGroup parent = (ActivityGroup) getParent();
	    if (parent != null) {
	      LinearLayout container = (LinearLayout) parent.getWindow().findViewById(R.id.myactivitygroup_view);
	      int count = container.getChildCount();
	      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && count > 1) {

	        container.getChildAt(0).setVisibility(View.VISIBLE);
	        container.removeViewAt(1);
	        return true;
	      }
	    }
	    return super.onKeyDown(keyCode, event);
	  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
	  
	  // Sharing needs a loaded item. The text is the title, a newline and the raw content, not the
	  // stripped text shown on the page, and the selection is reported handled either way.
	  if (currentItem != null) {
		  String rtStr = getResources().getString(R.string.share);
	      Intent intent = new Intent(Intent.ACTION_SEND);
	      intent.setType("text/plain");
	      intent.putExtra(Intent.EXTRA_SUBJECT, rtStr);
	      intent.putExtra(Intent.EXTRA_TEXT, currentItem.getTitle() + "\n" + currentItem.getContent());
	      startActivity(Intent.createChooser(intent, rtStr));
	    }
	  return true;
  }
  

  @Override
  public void onPause() {
    super.onPause();
    AppStats.onPause(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    AppStats.onResume(this);
  }
 
}
