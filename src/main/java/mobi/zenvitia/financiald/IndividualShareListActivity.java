/*
 * Shows the user's watched stocks in a list, with a search bar that can switch among three search
 * types. Loading goes through dataLoader: loadStocks shows the empty-state spinner and starts a
 * load, and onStocksLoaded merges the loaded pages into one list for stockAdapter. refreshData
 * runs on every resume and either starts an IndividualShareRefreshTask or, when offline, posts
 * message 1 to the static messageHandler. The listener, receiver and handler objects are each
 * built with this activity, which is how they reach its package-visible fields and methods.
 * onCreate binds every view the other methods use, so it must run first.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AppStats;

import java.util.HashMap;
import java.util.Iterator;

import mobi.zenvitia.financial.network.DialogMessage;
import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.NavTab;
import mobi.zenvitia.financial.types.StockItem;
import mobi.zenvitia.financiald.prefs.UserPrefs;
import mobi.zenvitia.financiald.ui.BaseActivity;
import mobi.zenvitia.financiald.ui.MyHorizontalScrollView;
import mobi.zenvitia.financiald.ui.ZiXun_YanJiu_Search;
import mobi.zenvitia.financiald.util.ActionNames;
import mobi.zenvitia.financiald.util.BackPressHelper;
import mobi.zenvitia.financiald.util.DialogUtil;
import mobi.zenvitia.financiald.util.NetworkUtil;
import mobi.zenvitia.financiald.widget.NavTabAdapter;
import mobi.zenvitia.financiald.widget.StockAdapter;

/**
 * 自选个股列表
 */
public class IndividualShareListActivity extends BaseActivity {

	/**
	 * Built when search input fails a check in onClick, replaced on each failure, and shown
	 * through DialogUtil.
	 */
	private DialogMessage searchNotice;

	/**
	 * Last keyword that passed the search button's checks.
	 */
	private String searchKeyword;

	/**
	 * Comma-joined ids of the selected search-type tabs, such as "1,3"; reset to "" before each
	 * build.
	 */
	private String searchTypes;

	public SharedPreferences prefs;
	/**
	 * Set to this activity in onCreate and used as the context for the search notice dialog.
	 */
	private Context hostContext;
	private Button rightMenuButton;

	/**
	 * Static, so the most recent onCreate replaces the handler for every instance; refreshData and
	 * the refresh menu item post what=1 to it when offline.
	 */
	static Handler messageHandler;
	/**
	 * Read from preferences in onCreate and again on a menu refresh, where null is turned into "".
	 */
	public static String accountKey;

	/**
	 * Holds the loaded pages and the loading state; onRetainNonConfigurationInstance returns this
	 * same object.
	 */
	IndividualSharePager dataLoader = new IndividualSharePager(this);

	ListView stockListView;
	protected View rootView;
	StockAdapter stockAdapter;
	Foursquared app;
	NavTabAdapter typeAdapter;
	public TextView emptyText;
	public ProgressBar emptyProgressBar;
	/**
	 * Recomputed in onStocksLoaded from the size of the last page: 50 or more items means more may
	 * follow.
	 */
	boolean hasMore = true;				/* 是否有更多 */
	/**
	 * Filled from the first page's total count only while it is still 0.
	 */
	int totalCount = 0;					/* 总满足条件 */
	private TextView titleView = null;
	ImageView searchButton = null;
	ImageView searchMoreButton = null;
	EditText searchInput = null;
	ListView dbListView = null;
	ListView typeListView = null;
	/**
	 * Map taken from AppConfig params and written back through putParams after each load.
	 */
	HashMap stockCache;

	/**
	 * Index of the selected search type, 0 to 2; starts at 2 to match the third tab, which
	 * onCreate marks selected.
	 */
	int currentType = 2;
	private ListView searchResultList = null;
	View emptyView = null;
	private RelativeLayout searchLayout;
	private LinearLayout bottomBar = null;
	private int defaultSearchType=2;

	/**
	 * 查询类型标签列表
	 * */
	private ItemList searchTypeList;
	ItemList pendingList = null;
	/**
	 * Registered for the refresh action in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver refreshReceiver = new ShareListReceiver(this);

	final void openSearchResult(String keyword) {

		// Puts the stock list back and hides the suggestion list before leaving, so this screen is
		// in its normal state on return.
		stockListView.setVisibility(View.VISIBLE);
		dbListView.setVisibility(View.GONE);

		hideKeyboard();

		// The search screen gets the current type index under "Index" and the keyword under "Key".
		Intent intent = new Intent(this, ZiXun_YanJiu_Search.class);
		Bundle b = new Bundle();
		b.putInt("Index", currentType);
		b.putString("Key", keyword);

		intent.putExtras(b);

		startActivity(intent);
	}

	/**
	 * 选中查询类型,更新按钮图标与输入提示
	 * */
	void selectSearchType(int index) {
		((NavTab) typeAdapter.items.get(index)).setSelected(true);

		// Only indices 0, 1 and 2 have an icon; any other index leaves the button's image
		// unchanged.
		switch (index) {
		case 0:
			searchMoreButton.setImageResource(R.drawable.zixun_img_button);
			break;
		case 1:
			searchMoreButton.setImageResource(R.drawable.yanjiu_img_button);
			break;
		case 2:
			searchMoreButton.setImageResource(R.drawable.hangqin_img_button);
			break;
		default:
			break;
		}

		// Every tab except the chosen one is deselected, and the chosen tab's name becomes the
		// input hint, so only the tab at index stays selected.
		for (int i = 0; i < typeListView.getCount(); i++) {
			if (i != index) {
				((NavTab) typeAdapter.items.get(i)).setSelected(false);
			} else {
				searchInput.setHint(((NavTab) typeAdapter.items.get(i)).getName());
			}
		}

		currentType = index;
		// Redraws the tab list with the new selection, then collapses it.
		typeAdapter.notifyDataSetInvalidated();
		typeListView.setVisibility(View.GONE);
	}

	/**
	 * 处理加载完成的个股数据
	 * */
	void onStocksLoaded(ItemList result) {
		// A null result adds nothing, but the list below is still rebuilt from the pages the
		// loader already holds.
		if (result != null) {
			dataLoader.addItems(result);
			stockCache = AppConfig.getInstance().params;

			if (result.size() > 0 && ((ItemList) result.get(0)).size() > 0) {
				for (int i = 0; i < ((ItemList) result.get(0)).size(); i++) {
					if (!stockCache.containsKey(((StockItem) ((ItemList) result.get(0))
							.get(i)).getKey())) {
						String key = ((StockItem) ((ItemList) result.get(0)).get(i))
								.getKey();
						if (key != null) {
							key.equals("");
						}
					}
				}
			}
		}

		// The adapter is cleared first, so the rebuilt list replaces the old rows instead of
		// adding to them.
		ItemList pages = dataLoader.getItems();
		stockAdapter.clear();
		AppConfig.getInstance().putParams(stockCache);

		// All pages are joined into one list of type "source". Example: pages of 50 and 12 items
		// give 62 rows, and hasMore ends false because the last page has fewer than 50.
		if (pages != null && pages.size() > 0) {
			int size = pages.size();
			ItemList all = new ItemList();
			all.setType("source");

			for (int i = 0; i < size; i++) {
				ItemList page = (ItemList) pages.get(i);

				// totalCount comes from the first page read while it is 0; later pages do not
				// change it.
				if (totalCount == 0) {
					totalCount = page.getTotalCount();
				}

				// Set on every page, so only the last page decides the final value.
				if (page.size() >= 50) {
					hasMore = true;
				} else {
					hasMore = false;
				}

				for (StockItem item : (Iterable<StockItem>) page) {
					all.add(item);
				}
			}

			// Only a non-empty list is handed to the adapter and saved through the application;
			// otherwise the list stays empty.
			if (all.size() > 0) {
				stockAdapter.setItems(all);
				app.saveStocks(all);
			}
		}

		// Reattaches the adapter, stops the title-bar spinner and calls cancelLoad on the loader
		// after every result.
		stockListView.setAdapter(stockAdapter);
		setProgressBarIndeterminateVisibility(false);
		dataLoader.cancelLoad();
	}

	/**
	 * 加载用户的个股数据
	 * */
	final void loadStocks() {
		// Delay passed to the loader: 2000 ms when the "cache_geolocation_for_searches" preference
		// is off (after location updates are stopped), else 0; the preference defaults to true.
		long delay;
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		/* 判断用户是否设置了立即更新 */
		if (!preferences.getBoolean("cache_geolocation_for_searches", true)) {

			((Foursquared) getApplication()).stopLocationUpdates();
			delay = 2000;

		} else {
			delay = 0;
		}

		// Does nothing while a load is running, so repeated calls never start a second load.
		if (!dataLoader.isLoading()) {
			BackPressHelper.hideKeyboard(this, searchInput);

			stockListView.setVisibility(View.GONE);

			// The empty-state views are looked up again on each call and show the loading text
			// while the list is hidden.
			emptyProgressBar = (ProgressBar) contentRoot
					.findViewById(R.id.emptyProgress);
			emptyText = (TextView) contentRoot.findViewById(R.id.emptyText);

			emptyView.setVisibility(View.VISIBLE);
			emptyProgressBar.setVisibility(View.VISIBLE);

			emptyText.setText(R.string.loading);
			emptyText.setVisibility(View.VISIBLE);

			// Starts the load with this activity, the loader's own describe() value and the delay
			// chosen above.
			dataLoader.startLoad(this, dataLoader.describe(), delay);
		}
	}

	/**
	 * True as soon as any network from getAllNetworkInfo is CONNECTED; false when the service or
	 * the array is null, or none is connected.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm;
		boolean connect = false;
		NetworkInfo[] networkInfos;

		cm = (ConnectivityManager) getApplicationContext().getSystemService(
				CONNECTIVITY_SERVICE);
		if (cm == null) {
			connect = false;
		} else {
			networkInfos = cm.getAllNetworkInfo();
			if (networkInfos != null) {
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						connect = true;
						break;
					}
				}
			} else {
				connect = false;
			}
		}

		return connect;
	}

	/**
	 * Drops focus and the keyboard, then opens or closes the side menu.
	 */
	private void resetSearchState() {
		searchInput.clearFocus();
		BackPressHelper.hideKeyboard(this, searchInput);

		navigator.toggleMenu();
		ActionNames.setCurrentScrollView(navigator);
	}

	/**
	 * 隐藏键盘
	 */
	final void hideKeyboard() {
		// Hides the soft keyboard using the search input's window token.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		inputMethodManager.hideSoftInputFromWindow(
				searchInput.getWindowToken(), 0);
	}

	/**
	 * 发送异步请求,刷新本地行情
	 * */
	public final void refreshData() {
		/* 如果不处于正在加载状态,同时网络连接 */
		if (!dataLoader.isLoading() && isNetworkConnected()) {
			// A refresh task starts only when no load is running and a network is connected.
			new IndividualShareRefreshTask(this).execute();
		} else if (!isNetworkConnected()) {
			// Offline always posts what=1; online while a load is running does nothing.
			Message msg = new Message();
			msg.what = 1;
			messageHandler.sendMessage(msg);
		}
	}

	/**
	 * Results from started activities are ignored here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	/**
	 * 处理用户的点击事件
	 * */
	@Override
	public void onClick(View v) {
		// Handles the menu buttons, the search button and the search-type button.
		switch (v.getId()) {
		case R.id.leftMenuButton:
			resetSearchState();
			break;

		case R.id.rightMenuButton:
			// The right button swaps the title for the search bar and focuses the input.
			rightMenuButton.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);

			searchMoreButton.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.VISIBLE);
			searchInput.requestFocus();
			
			break;

		case R.id.search_btn:
			/* 隐藏软键盘 */
			BackPressHelper.hideKeyboard(this, searchInput);

			// An empty keyword closes the search bar instead of searching.
			String keyword = searchInput.getText().toString();

			if (keyword != null && !"".equals(keyword)) {
				if (currentType == 2) {

				} else {
					/* 本地查询 */
					if (!NetworkUtil.isNetworkAvailable(this)) {
						Toast.makeText(this, getString(R.string.check_net_work),
								Toast.LENGTH_SHORT).show();
					} else {
						// The search screen opens before the checks below run, so those checks
						// only decide whether the lists hide or a notice dialog appears.
						openSearchResult(keyword);

						Boolean checked = false;

						/* 清空数据 */
						searchTypes = "";

						StringBuffer tmp = new StringBuffer();

						/* 检查是否至少选择了一个查询类型 */
						Iterator iter = searchTypeList.iterator();

						while (iter.hasNext()) {
							NavTab nt = (NavTab) iter.next();

							if (nt.isSelected()) {
								tmp.append(nt.getId());
								tmp.append(",");

								checked = true;
							}
						}

						/* 如果有选择了类型 */
						if (tmp.length() > 0) {
							tmp.deleteCharAt(tmp.length() - 1);
							searchTypes = tmp.toString();
						}

						Boolean keyChecked = true;

						/* 用户没有选择搜索类型 */
						if (!checked) {
							if (searchNotice != null) {
								searchNotice = null;
							}

							searchNotice = new DialogMessage(
									getString(R.string.check_search_type));

							keyChecked = false;
						} else {
							/* 关键字 */
							if (keyword.length() > 0) {
								searchKeyword = keyword;
							} else {
								if (searchNotice != null) {
									searchNotice = null;
								}

								searchNotice = new DialogMessage(
										getString(R.string.input_search_key));

								keyChecked = false;
							}
						}

						/* 满足输入条件 */
						if (keyChecked) {
							typeListView.setVisibility(View.GONE);
							dbListView.setVisibility(View.GONE);

						} else {
							DialogUtil.showMessage(hostContext, searchNotice);
						}
					}
				}
			} else {
				// Closing the search bar brings back the right button and the title.
				searchLayout.setVisibility(View.GONE);
				rightMenuButton.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.search_more:
			hideKeyboard();
			/* 如果为可视的话 */
			if (typeListView.getVisibility() == View.VISIBLE) {
				typeListView.setVisibility(View.GONE);
				/* 隐藏搜索结果 */
				stockListView.setVisibility(View.GONE);

			} else {
				/* 否则进行显示 */
				typeListView.setVisibility(View.VISIBLE);

				stockListView.setVisibility(View.GONE);
				searchResultList.setVisibility(View.GONE);
				dbListView.setVisibility(View.GONE);

				contentRoot.findViewById(R.id.searching_id).setVisibility(
						View.GONE);
			}

			dbListView.setVisibility(View.GONE);
			break;
		default:
			break;
		}// switch
	}

	/***
	 * 功能描述:Activity生命周期方法,配置默认窗口,注册Broadcast
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		/* 提供布局与标题 */
		Bundle extras = new Bundle();

		// The base class gets the layout and title ids through the Bundle normally meant for saved
		// state; the saved state is not passed on.
		extras.putInt("layout", R.layout.loadable_stock_list_activity);
		extras.putInt("title", R.string.selfstock);

		super.onCreate(extras);

		hostContext = this;

		/* 初始化右侧按钮 */
		rightMenuButton = (Button) this.findViewById(R.id.rightMenuButton);
		rightMenuButton.setVisibility(View.VISIBLE);
		rightMenuButton.setOnClickListener(this);

		/* 设置默认按键模式 */
		this.setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);

		/* 注册刷新广播接收器 */
		registerReceiver(refreshReceiver, new IntentFilter(
				"mobi.zenvitia.financiald.intent.action.REFRESH_INVIDUALSHARE"));

		app = (Foursquared) getApplication();
		stockCache = AppConfig.getInstance().params;

		// Three search-type tabs with ids "1", "2" and "3"; only the third starts selected,
		// matching currentType 2.
		searchTypeList = new ItemList();

		NavTab nt = new NavTab();
		nt.setSelected(false);
		nt.setName(getString(R.string.tab_main_nav_nearby));
		nt.setId("1");

		searchTypeList.add(nt);

		nt = new NavTab();
		nt.setSelected(false);
		nt.setName(getString(R.string.tab_main_nav_tips));
		nt.setId("2");

		searchTypeList.add(nt);

		/* 默认选中个股 */
		nt = new NavTab();
		nt.setSelected(true);
		nt.setName(getString(R.string.tab_main_nav_self));
		nt.setId("3");

		searchTypeList.add(nt);

		titleView = (TextView) contentRoot.findViewById(R.id.titleView);
		searchInput = (EditText) contentRoot.findViewById(R.id.serchText);
		searchButton = (ImageView) contentRoot.findViewById(R.id.search_btn);
		searchButton.setOnClickListener(this);

		searchMoreButton = (ImageView) findViewById(R.id.search_more);
		searchMoreButton.setOnClickListener(this);

		dbListView = (ListView) contentRoot.findViewById(R.id.db_list);
		typeListView = (ListView) contentRoot.findViewById(R.id.typeList);

		typeAdapter = new NavTabAdapter(this);
		typeAdapter.addItems(searchTypeList);

		typeListView.setAdapter(typeAdapter);

		searchResultList = (ListView) contentRoot
				.findViewById(R.id.searchResultList);
		searchLayout = (RelativeLayout) contentRoot
				.findViewById(R.id.search_ryt);

		emptyView = findViewById(android.R.id.empty);
		// The hint starts as the quotation string until selectSearchType replaces it with a tab
		// name.
		searchInput.setHint(R.string.quotation);
		searchInput.clearFocus();

		/* 类型列表点击事件,提供类型的选择 */
		typeListView.setOnItemClickListener(new ShareTypeClickListener(this));

		/* 输入监听 */
		searchInput.addTextChangedListener(new ShareSearchTextWatcher(this));

		/* 列表点击事件 */
		dbListView.setOnItemClickListener(new StockPickListener(this));

		/* 初始化消息处理器 */
		messageHandler = new ShareListHandler(this);

		/* 取得Preferences */
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		accountKey = UserPrefs.getAccountKey(prefs);

		/* 取得控件,设置Adapter,设置点击事件等信息 */
		stockListView = (ListView) findViewById(R.id.stockList);
		// The stock adapter uses the application's cache manager; the refresh menu item creates a
		// new one the same way.
		stockAdapter = new StockAdapter(this, ((Foursquared) getApplication())
				.getCacheManager());

		stockListView.setAdapter(stockAdapter);
		stockListView.setOnItemClickListener(new ShareItemClickListener(this));
		stockListView
				.setOnItemLongClickListener(new ShareItemLongClickListener(this));
	}

	/**
	 * Returns true so that the options menu built by the base class is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		return true;
	}

	@Override
	public void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Logs every key code at error level.
		Log.e("KeyCode", keyCode + "");

		// Back is always consumed: with the menu open it asks to exit, else resets the search.
		// Other keys return false without reaching the base class.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			if (navigator.isLeftMenuOpen()) {
				BackPressHelper.showExitDialog(this);
			} else {
				resetSearchState();
			}

			return true;
		}

		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res;

		/* 处理系统菜单的点击事件 */
		switch (item.getItemId()) {
		// Refresh is ignored while loading; online it starts again from the first page with a new
		// adapter, default page size, cleared pages and a fresh account key.
		case 0: /* 刷新 */
			// 检查网络链接
			if (dataLoader.isLoading()) {
			} else if (isNetworkConnected() == true) {

				hasMore = true;

				stockAdapter = new StockAdapter(this,
						((Foursquared) getApplication()).getCacheManager());

				stockListView.setAdapter(stockAdapter);

				dataLoader.resetPage();

				dataLoader.setDefaultPageSize();
				dataLoader.getItems().clear();

				prefs = PreferenceManager.getDefaultSharedPreferences(this);

				accountKey = UserPrefs.getAccountKey(prefs);

				if (accountKey == null) {
					accountKey = "";
				}

				loadStocks();
			} else {
				// Offline, the handler gets what=1, the same message refreshData posts.
				Message msg = new Message();
				msg.what = 1;

				messageHandler.sendMessage(msg);
			}

			res = true;
			break;

		// Items 1 and 3 are consumed without any action.
		case 1:
			res = true;
			break;

		/* 搜索 */
		case 2:
			Intent intent2 = new Intent(this, SearchActivity.class);
			this.startActivity(intent2);

			res = true;
			break;

		case 3:
			res = true;
			break;

		case 4:
			// Item 4 broadcasts the my-download action with the my-download string under
			// "ACTIVITY_TAG".
			intent2 = new Intent();
			Bundle b = new Bundle();
			b.putString("ACTIVITY_TAG", this.getString(R.string.mydownload));

			intent2.putExtras(b);
			intent2.setAction(ActionNames.ACTION_MY_DOWNLOAD);
			sendBroadcast(intent2);

			res = true;
			break;

		default:
			// Unknown items go to the base class, which decides the return value.
			res = super.onOptionsItemSelected(item);
			break;
		}

		return res;
	}

	@Override
	public void onPause() {
		super.onPause();

		// The load is cancelled and the adapter cleared only when the activity is finishing, not
		// on an ordinary pause.
		if (isFinishing()) {
			this.dataLoader.cancelLoad();
			this.stockAdapter.clear();
		}

		AppStats.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		/* 重置标题 */
		if (MyHorizontalScrollView.tabSwitchPending) {
			ActionNames.getInstance().resetState();
			MyHorizontalScrollView.tabSwitchPending = false;
		}

		// Each resume collapses the search bar back to the title, then refreshes the quotes.
		rightMenuButton.setVisibility(View.VISIBLE);

		titleView.setVisibility(View.VISIBLE);
		searchMoreButton.setVisibility(View.GONE);
		searchLayout.setVisibility(View.GONE);

		refreshData();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Calls detachTask on the loader and returns it as the object kept across a configuration
		// change.
		dataLoader.detachTask();

		return this.dataLoader;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A touch outside the views hides the keyboard before normal handling.
		BackPressHelper.hideKeyboard(this, searchInput);
		ActionNames.setCurrentScrollView(navigator);

		return super.onTouchEvent(event);
	}
}
