/*
 * Builds a search screen that slides inside a horizontal scroll view and loads paged quote results
 * into a list. onCreate sets up three search types (ids "1", "2", "3", the first selected), the
 * type picker and the listeners. validateSearch turns the selected types and the typed key into
 * searchType and searchKey. initSearchResults then wires the result list to a SearchController
 * that holds the loaded pages. startSearch begins a load, onSearchFinished stores the returned
 * page, and showResults flattens every held page into the adapter. While typing, matches from the
 * app's local store are shown in dbList instead of the result list.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import mobi.zenvitia.financial.network.DialogMessage;
import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.NavTab;
import mobi.zenvitia.financial.types.QuoteItem;
import mobi.zenvitia.financiald.app.SearchResultAdapter;
import mobi.zenvitia.financiald.ui.MainMenuActivity;
import mobi.zenvitia.financiald.ui.MyHorizontalScrollView;
import mobi.zenvitia.financiald.ui.PageAdapter;
import mobi.zenvitia.financiald.util.ActionNames;
import mobi.zenvitia.financiald.util.BackPressHelper;
import mobi.zenvitia.financiald.widget.NavTabAdapter;
import mobi.zenvitia.financiald.widget.QuoteListAdapter;

public class SearchActivity extends Activity {

	/**
	 * Application object, cast once in onCreate; showDbResults depends on it being set before any
	 * text is typed.
	 */
	private Foursquared app;

	QuoteListAdapter resultAdapter;

	private MainMenuActivity mainMenu;

	TextView emptyText;
	ProgressBar progressBar;
	protected View footerView;

	private MyHorizontalScrollView scrollView;
	View searchView;

	EditText searchText;
	private ImageView searchButton;
	ListView typeList;
	ImageView moreButton = null;
	ListView resultList = null;
	private ImageView backButton = null;

	NavTabAdapter typeAdapter;
	ItemList searchTypes;
	String searchType;

	String searchKey;

	/**
	 * Taken from the first page seen while it is still zero, so later pages never overwrite it.
	 */
	int totalCount = 0;

	public LinearLayout searchingLayout = null;

	ListView dbList = null;

	private SearchResultReceiver receiver;
	Context context;
	DialogMessage searchMessage;

	/**
	 * Position of the type last picked through selectType; onCreate leaves it at 0 to match the
	 * first tab selected there.
	 */
	int selectedType = 0;

	/**
	 * Recomputed by showResults from the page sizes, and read when deciding whether more pages can
	 * be loaded.
	 */
	boolean hasMore = true;

	private boolean[] selectedFlags = new boolean[] { true, true };

	/**
	 * Static, so the SearchHandler made by the most recent initSearchResults call replaces any
	 * earlier one for every instance.
	 */
	static Handler handler;

	SearchController searchTask;

	/**
	 * Starts loading the current page unless a search is already running.
	 */
	private void startSearch(long delay) {
		// A load already in progress is not restarted; the call is simply dropped.
		if (!searchTask.isSearching()) {
			setProgressBarIndeterminateVisibility(true);
			ItemList list = searchTask.getResults();
			// The spinner and loading text appear only before the first page; later pages load
			// under the existing list.
			if (list.size() == 0) {
				progressBar.setVisibility(View.VISIBLE);
				emptyText.setText(R.string.loading);
			}
			searchTask.startSearch(this, searchTask.describePage(), delay);
		}
	}

	private void showDbResults(String key) {
		// A null, empty or blank key such as "  " clears the store list instead of querying it.
		if (key == null || "".equals(key.trim())) {
			dbList.setAdapter(null);
		} else {
			List<String> list = app.searchStoreList(key);

			SearchResultAdapter dbAdapter = new SearchResultAdapter(this, list,
					null, 0);
			dbList.setAdapter(dbAdapter);

		}
		// Both branches swap the views, so the store list replaces the results even when it was
		// just cleared.
		resultList.setVisibility(View.GONE);
		dbList.setVisibility(View.VISIBLE);
	}

	/**
	 * Each element of items is itself a page (an ItemList of QuoteItem), and all pages are merged
	 * in order into one list.
	 */
	private void showResults(ItemList items) {
		// The adapter is always emptied first, so the whole set is rebuilt rather than appended.
		resultAdapter.clear();

		if (items != null && items.size() > 0) {
			int pageSize = items.size();
			ItemList temp = new ItemList();
			temp.setType("source");
			for (int i = 0; i < pageSize; i++) {
				ItemList pres = (ItemList) items.get(i);
				if (totalCount == 0)
					totalCount = pres.getTotalCount();
				// Only the last page decides hasMore: pages of 10, 10 and 4 items give 24 rows and
				// hasMore false, because a full page has at least 10 items.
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
	 * Marks the search type at the given position as selected and updates
	 * the hint, icon and list visibility accordingly.
	 */
	static void selectType(SearchActivity activity, int position, int visibility) {
		((NavTab) activity.typeAdapter.items.get(position)).setSelected(true);
		// The hint is read from searchTypes, while selection is set through the adapter's items,
		// so both lists are expected to share the same order.
		activity.searchText.setHint(((NavTab) activity.searchTypes.get(position)).getName());
		switch (position) {
		case 0:
			activity.moreButton.setImageResource(R.drawable.zixun_img_button);
			break;
		case 1:
			activity.moreButton.setImageResource(R.drawable.yanjiu_img_button);
			break;
		case 2:
			activity.moreButton.setImageResource(R.drawable.hangqin_img_button);
			break;
		default:
			break;
		}
		// Every other row is cleared, so after this call exactly the tapped position is selected;
		// validateSearch reads the result.
		for (int i = 0; i < activity.typeList.getCount(); i++) {
			if (i != position) {
				((NavTab) activity.typeAdapter.items.get(i)).setSelected(false);
			}
		}
		activity.selectedType = position;
		// Invalidating makes the type list redraw with the new selection marks.
		activity.typeAdapter.notifyDataSetInvalidated();
		activity.typeList.setVisibility(visibility);
		// When a key is already typed, switching type re-runs the store lookup for it.
		if (activity.dbList != null) {
			activity.showDbResults(activity.searchText.getText().toString());
		}
		if (activity.searchingLayout != null) {
			activity.searchingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Collects the selected search types and checks the key; on failure a
	 * message is prepared and false is returned.
	 */
	static boolean validateSearch(SearchActivity activity, String key) {
		// Reset first so that a failed check never leaves an older type string behind.
		activity.searchType = "";
		StringBuffer buffer = new StringBuffer();
		// Selected tab ids are joined with commas: tabs "1" and "3" selected give "1,3" after the
		// trailing comma is removed.
		for (Object item : activity.searchTypes) {
			NavTab tab = (NavTab) item;
			if (tab.isSelected()) {
				buffer.append(tab.getId());
				buffer.append(",");
			}
		}
		boolean hasType;
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
			activity.searchType = buffer.toString();
			hasType = true;
		} else {
			hasType = false;
		}
		boolean valid;
		// The type check comes before the key check, so with no type selected the key is never
		// looked at.
		if (!hasType) {
			if (activity.searchMessage != null) {
				activity.searchMessage = null;
			}
			activity.searchMessage = new DialogMessage(
					activity.getString(R.string.check_search_type));
			valid = false;
		} else if (key.length() > 0) {
			activity.searchKey = key;
			valid = true;
		} else {
			if (activity.searchMessage != null) {
				activity.searchMessage = null;
			}
			activity.searchMessage = new DialogMessage(
					activity.getString(R.string.input_search_key));
			valid = false;
		}
		return valid;
	}

	final void resetSearch() {
		// Focus is cleared and the keyboard hidden before the menu toggles, so the keyboard does
		// not stay over the panel.
		searchText.clearFocus();
		BackPressHelper.hideKeyboard(this, searchText);
		scrollView.toggleMenu();
		// Registers this scroll view again after the toggle.
		ActionNames.setCurrentScrollView(scrollView);
	}

	/**
	 * Null or an empty answer means the load found nothing; a non-empty page is stored and all
	 * pages are then shown again.
	 */
	final void onSearchFinished(ItemList items) {
		if (items != null && items.size() > 0) {
			// Only a non-empty page is stored; an empty one adds nothing to the controller.
			searchTask.addResults(items);
		} else {
			// The no-results text is shown only when nothing at all is held, so an empty later
			// page keeps the earlier results on screen.
			if (items == null || searchTask.getResults().size() == 0) {
				String message = getResources().getString(
						R.string.no_search_text);
				progressBar.setVisibility(View.GONE);
				emptyText.setText(message);
			}
		}
		// All held pages are redrawn, not just the new one, because showResults rebuilds the
		// adapter from scratch.
		showResults(searchTask.getResults());

		setProgressBarIndeterminateVisibility(false);
		searchTask.cancelSearch();
	}

	static void showDbResultsFor(SearchActivity activity, String key) {
		activity.showDbResults(key);
	}

	static void hideSoftKeyboard(SearchActivity activity) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.searchText.getWindowToken(), 0);
	}

	/**
	 * Sets up the result list and the search controller, then shows cached
	 * results or starts a new search.
	 */
	static void initSearchResults(SearchActivity activity) {
		// Views are looked up in searchView rather than the activity's content, because the search
		// page is inflated on its own and handed to the scroll view.
		activity.searchingLayout = (LinearLayout) activity.searchView
				.findViewById(R.id.searching_id);
		activity.progressBar = (ProgressBar) activity.searchView
				.findViewById(R.id.emptyProgress);
		activity.emptyText = (TextView) activity.searchView
				.findViewById(R.id.emptyText);
		activity.searchingLayout.setVisibility(View.VISIBLE);
		activity.setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);
		handler = new SearchHandler(activity);
		// The footer is added only once, so calling this method again does not stack extra
		// footers; it starts hidden.
		if (activity.footerView == null) {
			activity.footerView = View.inflate(activity, R.layout.listview_footer, null);
			activity.resultList.addFooterView(activity.footerView, null, true);
		}
		activity.footerView.setVisibility(View.GONE);
		activity.resultAdapter = new QuoteListAdapter(activity,
				((Foursquared) activity.getApplication()).getCacheManager());
		activity.resultList.setAdapter(activity.resultAdapter);
		activity.resultList.setOnScrollListener(new SearchScrollListener(activity));
		activity.resultList.setOnItemClickListener(new SearchResultClickListener(activity));
		// A controller kept from before a configuration change is reattached with its loaded pages
		// and running state; otherwise a new one starts at page 0.
		if (activity.getLastNonConfigurationInstance() != null) {
			activity.searchTask = (SearchController) activity.getLastNonConfigurationInstance();
			activity.searchTask.attachActivity(activity);
		} else {
			activity.searchTask = new SearchController(activity, activity.searchKey,
					activity.searchType);
			activity.searchTask.setPage(0);
			activity.searchTask.resetPageSize();
		}
		// Three cases: a load in progress shows what is held, an empty controller starts loading,
		// and held results are redisplayed through the finish path.
		if (activity.searchTask.isSearching()) {
			activity.setProgressBarIndeterminateVisibility(true);
			activity.showResults(activity.searchTask.getResults());
		} else if (activity.searchTask.getResults().size() == 0) {
			// The start delay comes from a long extra and defaults to 0 when the intent has no
			// extras.
			activity.startSearch(activity.getIntent().getExtras() != null
					? activity.getIntent().getLongExtra(
							"mobi.zenvitia.financiald.NewsActivity.INTENT_EXTRA_STARTUP_GEOLOC_DELAY",
							0L) : 0L);
		} else {
			activity.onSearchFinished(activity.searchTask.getResults());
		}
	}

	static void reload(SearchActivity activity) {
		activity.startSearch(0L);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		getIntent();
		// The content view holds the scroll view; the search page is inflated with no parent so it
		// can be given to the scroll view as a page.
		setContentView(R.layout.menuscrollview);
		searchView = LayoutInflater.from(this).inflate(R.layout.search_activity,
				null);

		scrollView = (MyHorizontalScrollView) findViewById(R.id.ScrollView);
		mainMenu = (MainMenuActivity) getIntent().getSerializableExtra("main");
		// Set before setCurrentScrollView so the first state update uses this offset.
		scrollView.scrollOffset = 1;
		ActionNames.setCurrentScrollView(scrollView);

		View leftLayout = new View(this);
		View rightLayout = new View(this);
		leftLayout.setBackgroundColor(Color.TRANSPARENT);
		rightLayout.setBackgroundColor(Color.TRANSPARENT);

		// The transparent left view is the first page and the search page the second.
		View[] children = new View[] { leftLayout, searchView };
		// Opened without the "main" extra (by the list screens' search buttons), the page slides
		// over an empty panel.
		View menu = mainMenu != null ? mainMenu.leftMenuView : findViewById(R.id.menuPlaceholder);
		scrollView.attachMenus(children, new PageAdapter(),
				menu, mainMenu != null ? mainMenu.rightMenuView : menu);

		searchText = (EditText) searchView.findViewById(R.id.serchText);
		searchButton = (ImageView) searchView.findViewById(R.id.search_btn);

		typeList = (ListView) searchView.findViewById(R.id.typeList);
		moreButton = (ImageView) searchView.findViewById(R.id.search_more);
		resultList = (ListView) searchView.findViewById(R.id.searchResultList);
		backButton = (ImageView) searchView
				.findViewById(R.id.search_back_button);

		View edit = searchView.findViewById(R.id.edit_lyt);

		dbList = (ListView) searchView.findViewById(R.id.db_list);

		// Starts empty until validateSearch fills it with the selected type ids.
		searchType = "";

		searchTypes = new ItemList();

		// The ids set here are what validateSearch joins into searchType.
		NavTab tab = new NavTab();
		tab.setSelected(true);
		tab.setName(getString(R.string.tab_main_nav_nearby));
		tab.setId("1");
		searchTypes.add(tab);

		tab = new NavTab();
		tab.setSelected(false);
		tab.setName(getString(R.string.tab_main_nav_tips));
		tab.setId("2");
		searchTypes.add(tab);

		tab = new NavTab();
		tab.setSelected(false);
		tab.setName(getString(R.string.tab_main_nav_self));
		tab.setId("3");
		searchTypes.add(tab);

		// The adapter is filled from searchTypes, which selectType and validateSearch also read.
		typeAdapter = new NavTabAdapter(this);
		typeAdapter.addItems(searchTypes);

		typeList.setAdapter(typeAdapter);

		app = (Foursquared) getApplication();

		typeList.setOnItemClickListener(new TypeClickListener(this));

		searchButton.setOnClickListener(new SearchSubmitClickListener(this));

		moreButton.setOnClickListener(new MoreClickListener(this));

		backButton.setOnClickListener(new BackClickListener(this));

		searchText.addTextChangedListener(new SearchTextWatcher(this));

		dbList.setOnItemClickListener(new DbItemClickListener(this));

		IntentFilter filter = new IntentFilter();
		filter.addAction(ActionNames.ACTION_SEARCH);
		receiver = new SearchResultReceiver(this);
		// The receiver is registered here and unregistered in onDestroy.
		registerReceiver(receiver, filter);

		// Hint and icon match the first tab, which is the one selected above, the same as
		// selectType would set for position 0.
		searchText.setHint(((NavTab) searchTypes.get(0)).getName());

		moreButton.setImageResource(R.drawable.zixun_img_button);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		// Back is always consumed: it opens the exit dialog when the left menu is open, and
		// otherwise closes the search through resetSearch.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (scrollView.isLeftMenuOpen()) {
				BackPressHelper.showExitDialog(this);
			} else {
				resetSearch();
			}
			handled = true;
		}

		return handled;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A drag hides the keyboard; every touch registers this scroll view again before normal
		// handling.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			BackPressHelper.hideKeyboard(this, searchText);
		}
		ActionNames.setCurrentScrollView(scrollView);
		return super.onTouchEvent(ev);
	}
}
