/*
 * Shows hot news as a paged list whose loading state lives in a NewsState that survives
 * configuration changes. loadNews starts NewsState for its page key with an optional delay.
 * onNewsLoaded adds the returned groups to that state, gives each new source a default color pair,
 * and redraws through showNews, which flattens all groups into one list for the adapter. A
 * receiver for the logout broadcast is registered in onCreate and unregistered in onDestroy.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.agent.AppStats;

import java.util.HashMap;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.NewsItem;
import mobi.zenvitia.financiald.app.LoadableSearchListActivity;
import mobi.zenvitia.financiald.widget.NewsAdapter;

public class HotNewsListActivity extends
LoadableSearchListActivity  {

  /**
   * Static, so it holds the handler of the most recently created instance.
   */
  static Handler uiHandler;
  /**
   * Maps a news source to an int pair of black and the brand color; it is the same map object as
   * AppConfig's params.
   */
  public HashMap colorsByKey;
NewsState newsState = new NewsState();
	boolean hasMoreItems = true;
	int totalCount = 0;

  private BroadcastReceiver logoutReceiver = new HotNewsListCloseReceiver(this); 
  protected View footerView;
  protected TextView askForMoreView;
  protected ProgressBar progressBar;
  ListView listView;

  
  /**
   * The loading view appears only when no news is held yet, so later pages load under the rows
   * already shown.
   */
  void loadNews(long delay) {

    if (!newsState.isRunning()) {
      setProgressBarIndeterminateVisibility(true);
      if(newsState.getNews().size ()== 0){
    	  showLoadingView();
      }

      newsState.start(this, newsState.getPageKey(),delay);
     }
  }

@Override
public final int getEmptyMessageResId() {
	return R.string.no_nearby_venues;
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {

	
}
NewsAdapter adapter;

/**
 * All groups are merged into one "source" list, and each item is tagged with its group's source.
 * hasMoreItems follows only the last group: groups of 10 and 4 items leave it false, since 4 is
 * under 10. An empty result shows the empty view.
 */
private void showNews(ItemList groups) {
	  adapter.clear();
	  AppConfig.getInstance().putParams(colorsByKey);
	  if (groups != null && groups.size() > 0) {
		  int len = groups.size();
		  
		  ItemList newsList = new ItemList();
		  newsList.setType("source");

	      for (int i = 0; i < len; i++) {
	    	  ItemList group = (ItemList) groups.get(i);

	        // Only the first group's total is recorded; after that it is not overwritten until
	        // something resets it to 0.
	        if (totalCount == 0) {
	          totalCount = group.getTotalCount();
	        }
	        if (group.size() >= 10) {
	          hasMoreItems = true;
	        } else {
	          hasMoreItems = false;
	        }
	        for (NewsItem item : (Iterable<NewsItem>) group) {
	        	item.setSource(group.getSource());
				newsList.add(item);
	        }

	      }
	      if(newsList.size()>0){
	    	  adapter.setItems(newsList);  
	      } else {
	    	  setEmptyView();
	      }
	    } else {
	      setEmptyView();
	    }

}

/** Drops the loaded pages and loads again from page 0. */
final void refreshNews() {
      if (!newsState.isRunning()) {
    	  hasMoreItems = true;
    	  totalCount = 0;
    	  newsState.getNews().clear();
    	  adapter = new NewsAdapter(this,
    			  ((Foursquared)getApplication()).getCacheManager());
    	  
    	  listView.setAdapter(adapter);
    	  newsState.setStart(0);
    	  newsState.reset();
    	  
    	  // The delay is 0 while the cache_geolocation_for_searches preference is on, which is its
    	  // default. Otherwise location updates are stopped and loading waits 2000 ms.
    	  long delay = 0;
    	  if (PreferenceManager.getDefaultSharedPreferences(this).
    			  getBoolean("cache_geolocation_for_searches", true)) {
    	      delay = 0;
    	    } else {
    	    	((Foursquared)getApplication()).stopLocationUpdates();
    	    	
    	      delay = 2000;
    	    }

          loadNews(delay);
        }
}

/**
 * A null result adds nothing but still redraws what is held and ends the task. Colors come only
 * from the first group's items, and sources already in the map keep their colors.
 */
final void onNewsLoaded(ItemList groups) {
	if(groups!=null)
	{
		newsState.addNews(groups);  
		colorsByKey = AppConfig.getInstance().params; 
		
		if(groups.size()>0 && ((ItemList) groups.get(0)).size()>0)
		{
			for(int i=0;i<((ItemList) groups.get(0)).size();i++)
			{
				if(!colorsByKey.containsKey(((NewsItem) ((ItemList) groups.get(0)).get(i)).getSource()))
				{
					int colors[] ={Color.BLACK,Theme.brandColor};
					colorsByKey.put(((NewsItem) ((ItemList) groups.get(0)).get(i)).getSource(), colors);
				}
			}
		}
	}
	
    showNews(newsState.getNews());
	setProgressBarIndeterminateVisibility(false);
	progressBar.setVisibility(View.GONE);
	newsState.finishTask();
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Hot news has no side menu: its page leaves the menu scroller, which stays hidden until menus
	// are attached, and fills the window.
	((ViewGroup) contentView.getParent()).removeView(contentView);
	setContentView(contentView);
	// Typing in this activity starts a local search.
	setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);
    this.registerReceiver(logoutReceiver, new IntentFilter("mobi.zenvitia.financiald.intent.action.LOGGED_OUT"));
    
	
	  colorsByKey = AppConfig.getInstance().params; 
	uiHandler = new HotNewsListHandler (this);
	listView = getListView();

	  footerView = View.inflate(this, R.layout.listview_footer, null);
	  // The footer is added before the adapter is set, the order that older ListView
	  // implementations require for footers.
	  listView.addFooterView(footerView, null, true);
	  askForMoreView = (TextView)this.findViewById(R.id.ask_for_more);

	    progressBar = (ProgressBar)findViewById(R.id.rectangleProgressBar);
	  adapter = new NewsAdapter(this,
			  ((Foursquared)getApplication()).getCacheManager());
	  
	  listView.setAdapter(adapter);
	  listView.setOnScrollListener(new HotNewsScrollListener(this));
	listView.setOnItemClickListener(new HotNewsItemClickListener(
			this));
	listView.setOnItemLongClickListener(new HotNewsItemLongClickListener(this));
	
	// A retained NewsState is attached to this instance; otherwise a fresh one starts from
	// position 0.
	if (getLastNonConfigurationInstance() != null) {

		newsState = (NewsState) getLastNonConfigurationInstance();
		newsState.attach(this);
		
	} else {
		newsState = new NewsState();
		newsState.setStart(0);
		newsState.reset();
		
	}
	
	// A task still running shows what is held. With nothing held, a load starts after the startup
	// delay extra, 0 when absent. Otherwise the held news is shown through onNewsLoaded.
	if (newsState.isRunning()) {
		setProgressBarIndeterminateVisibility(true);
		showNews(newsState.getNews());
	} else if(newsState.getNews().size() == 0){
	    long startupDelay = 0;
	    if (this.getIntent().getExtras() != null) {
	    	startupDelay = this.getIntent()
	          .getLongExtra("mobi.zenvitia.financiald.NewsActivity.INTENT_EXTRA_STARTUP_GEOLOC_DELAY", 0); 
	    }
		loadNews(startupDelay);
	}else {

		onNewsLoaded(newsState.getNews());
	}
	
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);

    // Item ids 0, 2 and 4 are added here, and onOptionsItemSelected maps them to refresh, search
    // and the download page.
    menu.add(Menu.NONE, 0, Menu.NONE, R.string.refresh)
    	.setIcon(R.drawable.ic_menu_refresh);
    menu.add(Menu.NONE, 2, Menu.NONE, R.string.search_label)
		.setIcon(R.drawable.ic_menu_search)
		.setAlphabeticShortcut('s');
    
    menu.add(Menu.NONE, 4, Menu.NONE, R.string.download)
	.setIcon(R.drawable.tab_main_nav_todos_off);

	return true;
}


@Override
public void onDestroy() {
	super.onDestroy();
	this.unregisterReceiver(logoutReceiver);
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Every key is reported unhandled without calling super, so this activity itself acts on none.
    return false;
}


@Override
public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case 0: {
      refreshNews();
      return true;
    }
    case 2:
    {
    	Intent i= new Intent(this,SearchActivity.class);
		startActivity(i);      

    	return true;
    }
    case 1:
    {
    	return true;	
    }
    case 3:
    {
    	return true;
    }
    
    case 4:
    {
    	Intent i= new Intent(this, AppDownloadPageActivity.class);
		startActivity(i);
		return true;
    }
    }
    
    return super.onOptionsItemSelected(item);

}


@Override
public void onPause() {
    super.onPause();
    // The task is ended and the adapter cleared only when finishing; a pause for a configuration
    // change keeps both for the retained state.
    if (this.isFinishing()) {
      newsState.finishTask();
      adapter.clear();
    }

    AppStats.onPause(this);
}

@Override
public Object onRetainNonConfigurationInstance() {
    // Detached before being handed over so the retained state keeps no reference to this instance;
    // onCreate attaches it to the new one.
    newsState.attach(null);
    return newsState;
}

@Override
public void onResume() {
    super.onResume();
    AppStats.onResume(this);
}



	
}
