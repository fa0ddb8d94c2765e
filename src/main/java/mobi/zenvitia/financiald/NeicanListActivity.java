/*
 * Lists the 内参 reports of the app's neican tag in a sliding content page, with the search bar of
 * the news list. onCreate registers the logout and neican-refresh receivers, sets the static
 * handler, and attaches the side menus of the serialized main menu. It then wires the search
 * views, the list with its footer and the type tabs, and starts at page 0 through
 * NeicanListController. loadMore asks the controller for a page. onNewsLoaded adds the result to
 * the controller's pages and refills the adapter from all of them, which also sets totalCount and
 * hasMore. Typing shows local stock suggestions; the search button opens ZiXun_YanJiu_Search with
 * the type and the text.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.NavTab;
import mobi.zenvitia.financiald.app.LoadableSearchListActivity;
import mobi.zenvitia.financiald.app.SearchResultAdapter;
import mobi.zenvitia.financiald.ui.MainMenuActivity;
import mobi.zenvitia.financiald.ui.MyHorizontalScrollView;
import mobi.zenvitia.financiald.ui.PageAdapter;
import mobi.zenvitia.financiald.ui.ZiXun_YanJiu_Search;
import mobi.zenvitia.financiald.util.ActionNames;
import mobi.zenvitia.financiald.util.BackPressHelper;
import mobi.zenvitia.financiald.util.NetworkUtil;
import mobi.zenvitia.financiald.widget.NavTabAdapter;
import mobi.zenvitia.financiald.widget.NewsAdapter;

/**
 * 内参列表: the reports of the neican tag, 10 a page, beside the side menu, with the stock and
 * keyword search bar of the news list.
 */
public class NeicanListActivity extends LoadableSearchListActivity implements View.OnClickListener {

	/** Static, so the load task reaches the handler of the last instance created. */
	static Handler handler;

	HashMap imageColors;

	/**
	 * Holds the pages loaded so far and the paging position; isLoading keeps loadMore from
	 * starting a second request.
	 */
	NeicanListController loader;

	/**
	 * The footer's more text and progress bar both start hidden, and onNewsLoaded hides the bar
	 * after each result.
	 */
	TextView askForMoreText;
	View footerView;
	ProgressBar loadingBar;
	/** The report list. */
	ListView newsList;
	/** Whether more pages exist: a page of 10 or more says so. */
	boolean hasMore = true;
	/**
	 * Refilled from every page held by loader after each load, not appended to.
	 */
	NewsAdapter newsAdapter;
	MyHorizontalScrollView scrollView;
	/** The stock suggestions shown while typing. */
	ListView searchResultList;
	/** The search types (NavTab). */
	ItemList tabs;
	/** The search button's icon. */
	ImageView searchIcon;
	/** The selected search type; 2 is stocks. */
	int searchType = 0;
	/**
	 * Empty text means the report list shows; any other text means suggestions show.
	 */
	EditText searchInput;
	/** The total number of reports from the first page, 0 for no limit. */
	int totalCount = 0;

	private NavTabAdapter tabAdapter;
	private ListView searchTypeList;
	private ImageView searchTypeIcon;
	private View searchBar;
	private Button rightMenu;
	private TextView titleView;
	/**
	 * Both receivers are registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver resetReceiver = new NeicanResetReceiver(this);
	private BroadcastReceiver finishReceiver = new LogoutFinishReceiver(this);

	/**
	 * Marks only the tab at index as selected and picks the icon: 0 news, 1 research, any other
	 * index stocks. It then closes the type list and applies the current text again: empty shows
	 * the list, otherwise the suggestions are rebuilt.
	 */
	final void selectTab(int index) {
		for (int i = 0; i < tabs.size(); i++) {
			((NavTab) tabs.get(i)).setSelected(i == index);
		}
		tabAdapter.notifyDataSetChanged();
		searchTypeIcon.setImageResource(index == 0 ? R.drawable.zixun_img_button
				: index == 1 ? R.drawable.yanjiu_img_button : R.drawable.hangqin_img_button);
		searchTypeList.setVisibility(View.GONE);
		updateEmptyView();
		String key = searchInput.getText().toString();
		if ("".equals(key)) {
			newsList.setVisibility(View.VISIBLE);
		} else {
			searchNews(key);
		}
	}

	/** Loads the page the loader is at, unless a load is running. */
	final void loadMore() {
		if (!loader.isLoading()) {
			// The full loading view shows only while no page is held; later pages load without
			// covering the list.
			if (loader.getItems().size() == 0) {
				showLoadingView();
			}
			// The app's neican tag is read again on each call.
			loader.load(this, ((Foursquared) getApplication()).getNeicanTag(), 0);
		}
	}

	/** A null result (the failure was reported through handler) leaves the list as it is. */
	final void onNewsLoaded(ItemList pages) {
		if (pages != null) {
			newsList.setVisibility(View.VISIBLE);
			// The new pages are added to the controller's list, then the adapter is refilled from
			// all of it.
			loader.addItems(pages);
			showNews(loader.getItems());
		}
		loadingBar.setVisibility(View.GONE);
		// cancelLoad runs on success and on a null result alike.
		loader.cancelLoad();
	}

	/**
	 * Flattens the pages into one list. totalCount comes from the first page reporting a nonzero
	 * total, and hasMore follows the last page only: pages of 10, 10 and 4 leave it false, pages
	 * of 10 and 10 leave it true.
	 */
	private void showNews(ItemList pages) {
		newsAdapter.clear();
		ItemList reports = new ItemList();
		for (int i = 0; i < pages.size(); i++) {
			ItemList page = (ItemList) pages.get(i);
			if (totalCount == 0) {
				totalCount = page.getTotalCount();
			}
			hasMore = page.size() >= 10;
			reports.addAll(page);
		}
		if (reports.size() > 0) {
			newsAdapter.setItems(reports);
		} else {
			// With no rows in any page the adapter stays cleared and the no-data text shows.
			setEmptyText(getString(R.string.no_data));
		}
	}

	final void onLoadFailed() {
		// Only the empty text changes; the adapter and the loader's pages stay as they are.
		setEmptyText(getString(R.string.loading_data_failured));
	}

	/** Before a reload from the first page: the total and the more-pages flag of the old list go. */
	final void clearNews() {
		hasMore = true;
		totalCount = 0;
	}

	/** Empties and closes the search bar and its lists, and puts the title back. */
	final void resetPaging() {
		searchInput.setText("");
		hideKeyboard();
		searchTypeList.setVisibility(View.GONE);
		searchBar.setVisibility(View.GONE);
		rightMenu.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
	}

	/** Local stock suggestions for the text, over the list. */
	final void searchNews(String keyWord) {
		// The list stays hidden while suggestions show; an empty text in selectTab or openSearch
		// brings it back.
		newsList.setVisibility(View.GONE);
		updateEmptyView();
		searchIcon.setImageResource(R.drawable.search_btn_bg);
		// A new adapter replaces the last on each call, so every text change gets its own
		// suggestions from the app's local store.
		searchResultList.setAdapter(new SearchResultAdapter(this, ((Foursquared) getApplication())
				.searchStoreList(keyWord), null, 1));
		searchTypeList.setVisibility(View.GONE);
		searchResultList.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the list, closes both overlay lists and the keyboard, then opens
	 * ZiXun_YanJiu_Search with the selected type as Index and the text as Key.
	 */
	final void openSearch(String keyWord) {
		newsList.setVisibility(View.VISIBLE);
		searchResultList.setVisibility(View.GONE);
		searchTypeList.setVisibility(View.GONE);
		hideKeyboard();
		Intent intent = new Intent(this, ZiXun_YanJiu_Search.class);
		Bundle bund = new Bundle();
		bund.putInt("Index", searchType);
		bund.putString("Key", keyWord);
		intent.putExtras(bund);
		startActivity(intent);
	}

	final void hideKeyboard() {
		BackPressHelper.hideKeyboard(this, searchInput);
	}

	/**
	 * Drops focus and the keyboard before the menu slides, then marks this page's scroll view
	 * current in ActionNames.
	 */
	private void dismissSearch() {
		searchInput.clearFocus();
		hideKeyboard();
		scrollView.toggleMenu();
		ActionNames.setCurrentScrollView(scrollView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left button drops the search focus and toggles the side menu.
		case R.id.leftMenuButton:
			dismissSearch();
			break;
		// The right button swaps the title and itself for the search bar.
		case R.id.rightMenuButton:
			rightMenu.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			searchBar.setVisibility(View.VISIBLE);
			break;
		case R.id.search_btn:
			String key = searchInput.getText().toString();
			hideKeyboard();
			// An empty search closes the bar again. Any other text needs a network first; without
			// one there is only a toast.
			if ("".equals(key)) {
				searchBar.setVisibility(View.GONE);
				rightMenu.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.VISIBLE);
			} else if (NetworkUtil.isNetworkAvailable(this)) {
				openSearch(key);
			} else {
				Toast.makeText(this, getString(R.string.check_net_work), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.search_more:
			// Toggles the type list, shows the report list exactly when the type list is hidden,
			// and closes the suggestions either way.
			boolean show = searchTypeList.getVisibility() != View.VISIBLE;
			searchTypeList.setVisibility(show ? View.VISIBLE : View.GONE);
			newsList.setVisibility(show ? View.GONE : View.VISIBLE);
			updateEmptyView();
			searchResultList.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(finishReceiver, new IntentFilter("mobi.zenvitia.financiald.intent.action.LOGGED_OUT"));
		registerReceiver(resetReceiver, new IntentFilter("mobi.zenvitia.financiald.intent.action.neicanrefresh"));
		// Each new instance replaces the static handler.
		handler = new NeicanMessageHandler(this);

		scrollView = (MyHorizontalScrollView) findViewById(R.id.ScrollView);
		scrollView.scrollOffset = 1;
		ActionNames.setCurrentScrollView(scrollView);
		// A transparent first page lies under the content page; the two are attached as the scroll
		// view's pages.
		View menuPage = new View(this);
		menuPage.setBackgroundColor(Color.TRANSPARENT);
		// Hosted by NeicanActivityGroup there is no main menu; the page then slides over an empty view.
		MainMenuActivity mainMenu = (MainMenuActivity) getIntent().getSerializableExtra("main");
		// With no main menu, one empty view serves as both the left and the right menu.
		View menu = mainMenu != null ? mainMenu.leftMenuView : new View(this);
		scrollView.attachMenus(new View[] { menuPage, contentView }, new PageAdapter(), menu,
				mainMenu != null ? mainMenu.rightMenuView : menu);

		titleView = (TextView) contentView.findViewById(R.id.titleView);
		titleView.setText(getString(R.string.errorrecord) + "-" + ((Foursquared) getApplication()).getNeicanTag());
		contentView.findViewById(R.id.leftMenuButton).setOnClickListener(this);
		rightMenu = (Button) contentView.findViewById(R.id.rightMenuButton);
		rightMenu.setOnClickListener(this);
		contentView.findViewById(R.id.search_btnbb).setOnClickListener(new SearchClickListener(this));
		searchBar = contentView.findViewById(R.id.search_ryt);
		searchInput = (EditText) contentView.findViewById(R.id.serchText);
		searchInput.addTextChangedListener(new NeicanSearchWatcher(this));
		searchTypeIcon = (ImageView) contentView.findViewById(R.id.search_more);
		searchTypeIcon.setOnClickListener(this);
		searchIcon = (ImageView) contentView.findViewById(R.id.search_btn);
		searchIcon.setOnClickListener(this);
		searchResultList = (ListView) contentView.findViewById(R.id.zixun_db_list);
		searchResultList.setOnItemClickListener(new NeicanItemClickListener(this));
		searchTypeList = (ListView) contentView.findViewById(R.id.search_type_list);
		searchTypeList.setOnItemClickListener(new NeicanTypeSelectListener(this));

		newsList = getListView();
		newsList.setCacheColorHint(Color.TRANSPARENT);
		footerView = View.inflate(this, R.layout.listview_footer, null);
		// The footer is selectable with null data, so a tap on it reaches the item click listener
		// without a report.
		newsList.addFooterView(footerView, null, true);
		askForMoreText = (TextView) contentView.findViewById(R.id.ask_for_more);
		loadingBar = (ProgressBar) contentView.findViewById(R.id.rectangleProgressBar);
		askForMoreText.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
		newsAdapter = new NewsAdapter(this, ((Foursquared) getApplication()).getCacheManager());
		newsList.setAdapter(newsAdapter);
		newsList.setOnScrollListener(new NeicanScrollListener(this));
		newsList.setOnItemClickListener(new NeicanNewsItemClickListener(this));

		// The search types: news, research, stocks.
		tabs = new ItemList();
		int[] names = { R.string.tab_main_nav_nearby, R.string.tab_main_nav_tips, R.string.tab_main_nav_self };
		for (int i = 0; i < names.length; i++) {
			NavTab tab = new NavTab();
			// Tab ids run 1 to 3 while searchType is the list index, 0 to 2.
			tab.setId(String.valueOf(i + 1));
			tab.setName(getString(names[i]));
			tabs.add(tab);
		}
		tabAdapter = new NavTabAdapter(this);
		tabAdapter.addItems(tabs);
		searchTypeList.setAdapter(tabAdapter);
		// selectTab must come after the tab list, its adapter and the search views are set, since
		// it uses all of them.
		searchInput.setHint(((NavTab) tabs.get(searchType)).getName());
		selectTab(searchType);

		// The loader is made only after selectTab; loadMore needs it at page 0 with its default
		// page size.
		loader = new NeicanListController(this);
		loader.setPage(0);
		loader.resetPageSize();
		loadMore();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
		unregisterReceiver(resetReceiver);
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent keyevent) {
		// Back with the left menu open asks whether to exit; otherwise it drops search focus and
		// toggles the menu. Back is always consumed, and other keys return false.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			if (scrollView.isLeftMenuOpen()) {
				BackPressHelper.showExitDialog(this);
			} else {
				dismissSearch();
			}
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only when finishing are the running load cancelled and the rows dropped; a plain pause
		// keeps both.
		if (isFinishing()) {
			loader.cancelLoad();
			newsAdapter.clear();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no child view takes hides the keyboard and makes this page's scroll view
		// current again before the default handling.
		hideKeyboard();
		ActionNames.setCurrentScrollView(scrollView);
		return super.onTouchEvent(event);
	}
}
