/*
 * Shows the paged search results for a type and key passed in the intent extras "type" and "key".
 * A PagedSearchState holds the loaded pages and survives configuration changes:
 * onRetainNonConfigurationInstance detaches it and onCreate reattaches it. startSearch begins a
 * load, onSearchFinished stores the new page, and showResults merges every held page into the
 * adapter. The refresh menu item and a returned request code 11 reload, and a logout broadcast
 * receiver stays registered from onCreate to onDestroy.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.agent.AppStats;

import java.util.Iterator;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.QuoteItem;
import mobi.zenvitia.financiald.widget.QuoteListAdapter;

public class SearchAndShowListActivity extends Activity {
	protected View footerView;
	private QuoteListAdapter resultAdapter;
	private ProgressBar progressBar;
	private TextView emptyText;
	ListView resultList;
	private String searchType;
	private String searchKey;

	PagedSearchState searchTask;
	static Handler handler;

	int totalCount = 0;

	public LinearLayout searchingLayout = null;

	boolean hasMore = true;

	/**
	 * Starts loading the current page unless a load is already running.
	 */
	private void startSearch(long delay) {
		// A load already running is left alone, and the call does nothing.
		if (!searchTask.isLoading()) {
			setProgressBarIndeterminateVisibility(true);
			ItemList list = searchTask.getItems();
			if (list.size() == 0) {
				progressBar.setVisibility(View.VISIBLE);
				emptyText.setText(R.string.loading);
			}
			searchTask.startLoad(this, searchTask.toKey(), delay);
		}
	}

	/**
	 * Pages are flattened in order; hasMore follows only the last page (full means at least 10
	 * items) and totalCount is taken once while it is zero.
	 */
	private void showResults(ItemList items) {
		resultAdapter.clear();

		if (items != null && items.size() > 0) {
			int pageSize = items.size();
			ItemList temp = new ItemList();
			temp.setType("source");
			for (int i = 0; i < pageSize; i++) {
				ItemList pres = (ItemList) items.get(i);
				if (totalCount == 0)
					totalCount = pres.getTotalCount();
				if (pres.size() >= 10)
					hasMore = true;
				else
					hasMore = false;
				Iterator<Object> it = pres.iterator();
				while (it.hasNext()) {
					QuoteItem item = (QuoteItem) it.next();
					temp.add(item);
				}
			}
			if (temp.size() > 0)
				resultAdapter.setItems(temp);
		} else {
			String message = getResources().getString(R.string.no_favor_info);
		}
	}

	/**
	 * Stores a non-empty page, shows the no-results text when nothing is held, and then redraws
	 * every held page before ending the load state.
	 */
	final void onSearchFinished(ItemList items) {
		if (items != null && items.size() > 0) {
			// The held pages, shown again after a rotation, are not added to themselves.
			if (items != searchTask.getItems())
				searchTask.addItems(items);
		} else {
			// An empty result leaves earlier pages stored; with none stored it shows the no-results
			// text.
			if (items == null || searchTask.getItems().size() == 0) {
				String message = getResources().getString(
						R.string.no_search_text);
				progressBar.setVisibility(View.GONE);
				emptyText.setText(message);
			}
		}
		showResults(searchTask.getItems());

		setProgressBarIndeterminateVisibility(false);
		searchTask.cancelLoad();
	}

	static void reload(SearchAndShowListActivity activity) {
		activity.startSearch(0L);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 11 starts a new load for the current page when that activity returns,
		// whatever its result code.
		case 11:
			startSearch(0);
			break;
		}
	}

	/**
	 * Called when the activity is first created.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchlist_layout);

		Bundle intentExtras = getIntent().getExtras();
		// Get the name of the type to search for
		searchType = intentExtras.getString("type");
		searchKey = intentExtras.getString("key");

		searchingLayout = (LinearLayout) findViewById(R.id.searching_id);

		progressBar = (ProgressBar) findViewById(R.id.emptyProgress);
		emptyText = (TextView) findViewById(R.id.emptyText);

		final Foursquared foursquared = (Foursquared) getApplication();
		foursquared.getLoginUserId();

		setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);
		registerReceiver(logoutReceiver, new IntentFilter(
				"mobi.zenvitia.financiald.intent.action.LOGGED_OUT"));

		handler = new PagedSearchHandler(this);

		resultList = (ListView) findViewById(R.id.searchResultList);
		footerView = View.inflate(this, R.layout.listview_footer, null);
		// The footer is added before setAdapter and starts hidden.
		resultList.addFooterView(footerView, null, true);
		footerView.setVisibility(View.GONE);

		resultAdapter = new QuoteListAdapter(this, foursquared.getCacheManager());
		resultList.setAdapter(resultAdapter);

		resultList.setOnScrollListener(new LoadMoreScrollListener(this));

		resultList.setOnItemClickListener(new PagedResultClickListener(this));

		// Restores the state kept over a configuration change; a fresh state starts at page 0 with
		// the default page size.
		Object retained = getLastNonConfigurationInstance();
		if (retained != null) {
			searchTask = (PagedSearchState) getLastNonConfigurationInstance();
			searchTask.attachActivity(this);
		} else {
			searchTask = new PagedSearchState(this, searchKey, searchType);
			searchTask.setPage(0);
			searchTask.resetPageSize();
		}

		// A running load just shows what is held, an empty state starts loading after the optional
		// startup delay, and held pages are redisplayed.
		if (searchTask.isLoading()) {
			setProgressBarIndeterminateVisibility(true);
			showResults(searchTask.getItems());
		} else {
			ItemList list = searchTask.getItems();
			if (list.size() == 0) {
				Bundle extras = getIntent().getExtras();
				long delay = (extras != null) ? getIntent().getLongExtra(
						"mobi.zenvitia.financiald.NewsActivity.INTENT_EXTRA_STARTUP_GEOLOC_DELAY",
						0) : 0;
				startSearch(delay);
			} else {
				onSearchFinished(searchTask.getItems());
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, R.string.refresh).setIcon(
				R.drawable.ic_menu_refresh);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(logoutReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case 0:
			// Refresh is ignored while a load runs; otherwise the held pages are cleared in place,
			// a new adapter is attached and loading restarts from page 0.
			if (!searchTask.isLoading()) {
				hasMore = true;
				ItemList items = searchTask.getItems();
				items.clear();
				resultAdapter = new QuoteListAdapter(this,
						((Foursquared) getApplication()).getCacheManager());
				resultList.setAdapter(resultAdapter);
				searchTask.setPage(0);
				searchTask.resetPageSize();
				startSearch(0);
			}

			handled = true;
			break;
		// Ids 1 and 3 are consumed without any action.
		case 1:
			handled = true;
			break;
		case 3:
			handled = true;

			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Only when the screen is really closing is the load cancelled and the list emptied; a
		// pause for a configuration change keeps both.
		if (isFinishing()) {
			searchTask.cancelLoad();
			resultAdapter.clear();
		}

		AppStats.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();

		AppStats.onResume(this);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// The activity is detached so the kept state does not refer to this instance; the next
		// instance reattaches in onCreate.
		searchTask.attachActivity(null);
		return searchTask;
	}

	/**
	 * Created in a field initializer, before onCreate registers it.
	 */
	private BroadcastReceiver logoutReceiver = new SearchFinishReceiver(this);
}
