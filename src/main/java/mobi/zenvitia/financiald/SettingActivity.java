/*
 * Loads a list of NavTab entries for the section named by the "activity_Id" extra, shows them, and
 * saves the user's selection when the screen pauses. A SettingController holds the loaded pages
 * and can be kept across configuration changes. startLoad marks the title as in progress and
 * starts the controller, and onLoadFinished stores the result and rebuilds the adapter. onPause
 * finishes the screen, joins the selected tab names with commas into an app tag for the section,
 * and broadcasts a refresh action for that section.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.agent.AppStats;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.NavTab;
import mobi.zenvitia.financiald.util.DialogUtil;
import mobi.zenvitia.financiald.widget.NavTabAdapter;

public class SettingActivity extends ListActivity {

	NavTabAdapter adapter;

	private ListView listView;

	private SettingController settingTask;

	private Handler handler;

	private ProgressBar progressBar;
	private TextView emptyText;

	/**
	 * Overwritten in onCreate by the intent extra, which defaults to 0 when missing.
	 */
	private int activityId = 1;

	private void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		emptyText.setText(R.string.loading);
	}

	private void startLoad(long delay) {
		if (!settingTask.isSearching()) {
			setProgressBarIndeterminateVisibility(true);
			setTitleState(false);
			ItemList list = settingTask.getResults();
			if (list.size() == 0) {
				showLoading();
			}
			settingTask.startSearch(this, settingTask.describePage(), delay);
		}
	}

	/**
	 * A new adapter is built on every call and filled with each non-empty page, so earlier rows
	 * are not kept.
	 */
	private void showItems(ItemList items) {
		adapter = new NavTabAdapter(this);
		if (items != null && items.size() > 0) {
			int size = items.size();
			for (int i = 0; i < size; i++) {
				ItemList item = (ItemList) items.get(i);
				if (item.size() > 0) {
					adapter.addItems(item);
				}
			}
		} else {
			progressBar.setVisibility(View.GONE);
			emptyText.setText("");
		}
		listView.setAdapter(adapter);
	}

	final void onLoadFinished(ItemList items, Exception ex) {
		if (items != null) {
			settingTask.addResults(items);
		} else {
			settingTask.addResults(new ItemList());
			DialogUtil.showError(this, ex);
		}
		showItems(settingTask.getResults());

		setProgressBarIndeterminateVisibility(false);
		setTitleState(true);
		settingTask.cancelSearch();
	}

	private void setTitleState(boolean finished) {
		if (finished) {
			setTitle(getString(R.string.title_finished_noquery));
		} else {
			setTitle(getString(R.string.title_inprogress_noquery));
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.activityId = getIntent().getIntExtra("activity_Id", 0);

		settingTask = new SettingController(activityId);

		setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);
		registerReceiver(logoutReceiver, new IntentFilter(
				"mobi.zenvitia.financiald.intent.action.LOGGED_OUT"));

		// Must come before setContentView, since a window feature can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.zixun_setting_activity);

		progressBar = (ProgressBar) findViewById(R.id.emptyProgress);
		emptyText = (TextView) findViewById(R.id.emptyText);
		// Loading is shown at once, before the controller decides whether to load or redisplay.
		showLoading();

		handler = new Handler();
		listView = this.getListView();
		adapter = new NavTabAdapter(this);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new SettingItemClickListener(this));

		Object retained = getLastNonConfigurationInstance();
		if (retained != null) {
			settingTask = (SettingController) retained;
			settingTask.attachActivity(this);
		} else {
			settingTask = new SettingController(activityId);
			settingTask.resetPage();
			settingTask.resetPageSize();
		}

		// Same three-way start as the search screens: show a running load, start a load when
		// nothing is held, or redisplay held results with no error.
		if (settingTask.isSearching()) {
			setProgressBarIndeterminateVisibility(true);
			showItems(settingTask.getResults());
			setTitleState(false);
		} else {
			ItemList list = settingTask.getResults();
			if (list.size() == 0) {
				Bundle extras = getIntent().getExtras();
				long delay = (extras != null) ? getIntent().getLongExtra(
						"mobi.zenvitia.financiald.NewsActivity.INTENT_EXTRA_STARTUP_GEOLOC_DELAY",
						0) : 0;
				startLoad(delay);
			} else {
				onLoadFinished(settingTask.getResults(), null);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
		menu.add(0, 2, 0, R.string.search_label).setIcon(R.drawable.ic_menu_search).setAlphabeticShortcut('s');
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
			if (!settingTask.isSearching()) {
				long delay = 0;

				// When the preference is off (it defaults to on), location updates are stopped and
				// the reload waits 2000 ms.
				boolean cacheGeolocation = PreferenceManager
						.getDefaultSharedPreferences(this).getBoolean(
								"cache_geolocation_for_searches", true);
				if (!cacheGeolocation) {
					delay = 2000L;
					((Foursquared) getApplication()).stopLocationUpdates();
				}

				// A reload replaces the loaded tabs instead of adding them again.
				settingTask.getResults().clear();
				startLoad(delay);
			}

			handled = true;
			break;
		case 1:
			handled = true;
			break;
		case 2:
			// Menu id 2 opens the search screen.
			Intent intent = new Intent(SettingActivity.this, SearchActivity.class);
			startActivity(intent);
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

		// finish is called first, so isFinishing is true below and every pause ends this screen
		// and saves the selection.
		finish();
		if (isFinishing()) {
			// Nothing is saved when the list is empty.
			if (adapter.items != null && adapter.items.size() > 0) {
				ItemList items = adapter.items;
				StringBuffer selected = null;
				if (items != null) {
					selected = new StringBuffer();
					// Names of selected tabs are joined with commas: A and C selected with B not
					// gives "A,C".
					for (Object item : items) {
						NavTab tab = (NavTab) item;
						if (tab.isSelected()) {
							selected.append(tab.getName());
							selected.append(",");
						}
					}
					if (selected.length() > 0)
						selected.deleteCharAt(selected.length() - 1);
				}

				settingTask.cancelSearch();
				Intent intent = null;
				Foursquared app = (Foursquared) getApplication();
				// Only the two known section ids store a tag and broadcast a refresh; any other id
				// saves nothing.
				if (activityId == Foursquared.TAB_PRIMARY) {
					app.setZixunTag(selected.toString());

					intent = new Intent(
							"mobi.zenvitia.financiald.intent.action.NewsListActivity.refresh");
					sendBroadcast(intent);
				} else if (activityId == Foursquared.TAB_SECONDARY) {
					app.setNeicanTag(selected.toString());
					intent = new Intent(
							"mobi.zenvitia.financiald.intent.action.neicanrefresh");
					sendBroadcast(intent);
				}

			}

		}

		AppStats.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		AppStats.onResume(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		settingTask.attachActivity(null);
		return settingTask;
	}

	private BroadcastReceiver logoutReceiver = new SettingCloseReceiver(this);
}
