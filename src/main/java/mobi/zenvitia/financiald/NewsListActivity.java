/*
 * Shows a paged news list inside a sliding menu scroll view, with a search bar whose entered
 * keywords are handed to a separate search screen. onCreate builds three search-type tabs, wires
 * the listeners, and either takes back a PagedListState kept over a configuration change or
 * creates a fresh one and starts loading. onNewsLoaded merges a result into the loader's items and
 * redraws all of them through displayNews. selectTab, searchNews and the onClick branches switch
 * which of newsList, searchTypeList and searchResultList is visible. The two broadcast receivers
 * registered in onCreate are unregistered in onDestroy.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AppStats;

import java.util.HashMap;
import java.util.List;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.NavTab;
import mobi.zenvitia.financial.types.NewsItem;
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

public class NewsListActivity extends LoadableSearchListActivity implements View.OnClickListener {

    /**
     * Index of the selected search type, set by selectTab; the tabs built in onCreate give 0 to 2.
     */
    private int currentTab;

    private NavTabAdapter tabAdapter;

    /**
     * Static, so it is shared by every instance, and each onCreate replaces it with a handler
     * bound to the newest activity.
     */
    static Handler handler;

    /**
     * Maps a news source to a two-int color array; onNewsLoaded adds defaults for unseen sources,
     * and displayNews writes the map back to AppConfig before each redraw.
     */
    public HashMap imageColors;

    /**
     * Paging state whose items hold every page loaded so far; onCreate replaces this initial
     * instance with a retained or fresh one.
     */
    PagedListState loader = new PagedListState(this);

    protected TextView askForMoreText;
    protected View footerView;
    protected ProgressBar loadingBar;
    ListView newsList;
    NewsAdapter newsAdapter;
    MyHorizontalScrollView scrollView;
    private MainMenuActivity mainMenu;
    private ImageButton searchButton;
    ItemList tabs;

    /**
     * Set from the last source displayed: true when it returned 10 or more items; resetList sets
     * it back to true.
     */
    boolean hasMore = true;

    private boolean pendingLoad = true;

    int pageIndex = 0;

    /**
     * Total reported by the first source displayed; it stays fixed until resetList sets it to 0.
     */
    int totalCount = 0;

    /**
     * openSearch sends this value, not currentTab, as the "Index" extra.
     */
    int initialTab = 0;

    /**
     * Both receivers are registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver logoutReceiver = new NewsListFinishReceiver(this);
    private BroadcastReceiver refreshReceiver = new NewsListReloadReceiver(this);

    private RelativeLayout searchPanel = null;
    EditText searchInput = null;
    private ImageView searchTypeIcon = null;
    ImageView searchIcon = null;
    ListView searchResultList = null;
    private ListView searchTypeList = null;
    private Foursquared app = null;
    private RelativeLayout searchBar = null;
    private Button rightMenu = null;
    private TextView titleView = null;

    /**
     * Marks tab index as selected and every other entry as unselected, updates the hint and type
     * icon, and hides the type list. If the search field holds text, the search is rerun for it;
     * otherwise the news list is shown again. Index must be valid for tabAdapter.items, and values
     * above 2 leave the icon as it was.
     */
    void selectTab(final int index) {
        ((NavTab) tabAdapter.items.get(index)).setSelected(true);
        searchEditText.setHint(((NavTab) tabs.get(index)).getName());
        switch (index) {
            case 0:
                searchTypeIcon.setImageResource(R.drawable.zixun_img_button);
                break;
            case 1:
                searchTypeIcon.setImageResource(R.drawable.yanjiu_img_button);
                break;
            case 2:
                searchTypeIcon.setImageResource(R.drawable.hangqin_img_button);
                break;
        }
        // The bound is the type list's row count, which matches tabAdapter.items because onCreate
        // sets tabAdapter as that list's adapter.
        for (int i = 0; i < searchTypeList.getCount(); i++) {
            if (i != index)
                ((NavTab) tabAdapter.items.get(i)).setSelected(false);

        }
        this.currentTab = index;
        // Invalidating makes the type list redraw its rows with the new selection flags.
        this.tabAdapter.notifyDataSetInvalidated();
        searchTypeList.setVisibility(View.GONE);
        updateEmptyView();

        if (searchResultList != null) {
            String key = searchEditText.getText().toString();
            if ("".equals(key)) {
                newsList.setVisibility(View.VISIBLE);
            } else {
                searchNews(key);
            }
        }
    }

    /**
     * Sets the loading text, then starts a load of the loader's current page after delayMills
     * milliseconds unless one is already running. The full loading view appears only when nothing
     * has been loaded yet, so later pages keep the existing rows on screen.
     */
    void loadNews(long delayMills) {
        setEmptyText(getString(R.string.loading));

        if (!loader.isLoading()) {
            setProgressBarIndeterminateVisibility(true);
            if (loader.getItems().size() == 0) {
                showLoadingView();
            }

            loader.getPageKey();

            loader.startLoad(this, loader.getPageKey(), delayMills);
        }
    }


    /** Shows the list again with everything loaded so far. */
    final void showList() {
        newsList.setVisibility(View.VISIBLE);
        displayNews(loader.getItems());
    }

    /** Before a reload from the first page: the row cap and hasMore of the old list go. */
    final void resetList() {
        hasMore = true;
        totalCount = 0;
    }

    /** Empties and closes the search bar and its lists, and puts the title back. */
    final void resetSearchState() {
        searchInput.setText("");
        hideKeyboard();
        searchTypeList.setVisibility(View.GONE);
        searchBar.setVisibility(View.GONE);
        rightMenu.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the adapter from scratch. newssrc is a list of per-source ItemLists, and every item
     * is tagged with its source name and appended, in source order, to one flat list. hasMore
     * follows the last source only: sources of 10 and 4 items leave it false, while 4 and 10 leave
     * it true.
     */
    private void displayNews(ItemList newssrc) {
        newsAdapter.clear();

        // Writes the color map back to AppConfig before the rows are set.
        AppConfig.getInstance().putParams(imageColors);

        if (newssrc != null && newssrc.size() > 0) {
            int length = newssrc.size();

            ItemList filtedSources = new ItemList();
            filtedSources.setType("source");
            for (int i = 0; i < length; i++) {
                ItemList sourceNewses = (ItemList) newssrc.get(i);
                // totalCount is taken from the first source seen and kept afterwards, because it is
                // only set while it is still 0.
                if (totalCount == 0) totalCount = sourceNewses.getTotalCount();
                if (sourceNewses.size() >= 10) hasMore = true;
                else hasMore = false;
                for (NewsItem newsItem : (Iterable<NewsItem>) sourceNewses) {
                    newsItem.setSource(sourceNewses.getSource());
                    filtedSources.add(newsItem);
                }
            }
            // When every source is empty the adapter stays cleared and "no data" is shown.
            if (filtedSources.size() > 0)
                newsAdapter.setItems(filtedSources);
            else
                setEmptyText(getString(R.string.no_data));
        } else {
            setEmptyText(getString(R.string.no_data));
        }
    }


    /**
     * Swaps the news list for the result list and fills it from the application's local store
     * search. A blank or whitespace-only key clears the result adapter but still shows the empty
     * result list.
     */
    void searchNews(String keyWord) {
        newsList.setVisibility(View.GONE);
        updateEmptyView();


        if (keyWord != null && !"".equals(keyWord.trim())) {
            searchIcon.setImageResource(R.drawable.search_btn_bg);
            List datas = app.searchStoreList(keyWord);
            SearchResultAdapter adapter = new SearchResultAdapter(this, datas, null, 1);
            searchResultList.setAdapter(adapter);

        } else {
            searchResultList.setAdapter(null);
        }

        searchTypeList.setVisibility(View.GONE);
        searchResultList.setVisibility(View.VISIBLE);
    }


    /**
     * Appends a load result to the loader, redraws everything loaded so far and hides both
     * progress indicators. A null result skips the merge but still redraws and calls cancelLoad.
     */
    void onNewsLoaded(ItemList sources) {
        if (sources != null) {
            newsList.setVisibility(View.VISIBLE);
            loader.addItems(sources);
            imageColors = AppConfig.getInstance().params;
            // Only the items of the first entry in sources are scanned, so a source that appears
            // only in later entries gets no default colors here; a new source gets black and
            // Theme.brandColor.
            if (sources.size() > 0) {
                if (((ItemList) sources.get(0)).size() > 0)
                    for (int i = 0; i < ((ItemList) sources.get(0)).size(); i++)
                        // sources seen for the first time get the default colors
                        if (!imageColors.containsKey(((NewsItem) (((ItemList) sources.get(0)).get(i))).getSource())) {
                            int loc[] = new int[2];
                            loc[0] = Color.BLACK;
                            loc[1] = Theme.brandColor;
                            imageColors.put(((NewsItem) (((ItemList) sources.get(0)).get(i))).getSource(), loc);
                        }
            }
        }

        displayNews(loader.getItems());

        setProgressBarIndeterminateVisibility(false);

        loadingBar.setVisibility(View.GONE);

        loader.cancelLoad();
    }

    /**
     * Returns the screen to the news list, hides the keyboard and starts ZiXun_YanJiu_Search with
     * "Index" set to initialTab and "Key" set to the keyword.
     */
    final void openSearch(String keyWord) {
        newsList.setVisibility(View.VISIBLE);

        searchResultList.setVisibility(View.GONE);
        searchTypeList.setVisibility(View.GONE);
        hideKeyboard();
        Intent intent = new Intent(this, ZiXun_YanJiu_Search.class);
        Bundle bund = new Bundle();
        bund.putInt("Index", this.initialTab);
        bund.putString("Key", keyWord);
        intent.putExtras(bund);
        startActivity(intent);
    }

    /**
     * Runs from the left menu button, and from Back while the left menu is closed. It clears focus
     * and the keyboard, then toggles the slide-out menu and registers this scroll view with
     * ActionNames.
     */
    private void dismissSearch() {
        searchEditText.clearFocus();
        BackPressHelper.hideKeyboard(this,searchEditText);
        scrollView.toggleMenu();
        ActionNames.setCurrentScrollView(scrollView);
    }

    /**
     * Uses the window token of searchEditText, the field that selectTab and dismissSearch also
     * work on.
     */
    final void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    @Override
    final public int getEmptyMessageResId() {
        return R.string.no_nearby_venues;
    }

    /**
     * Request code 2 throws away the loader with its pages and reloads from page 0 with no delay.
     * Other codes are ignored, and resultCode is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 2:
                loader = new PagedListState(this);
                loader.setPage(0);
                loader.resetPageSize();
                loadNews(0);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftMenuButton:
                dismissSearch();
                break;
            case R.id.rightMenuButton:
                rightMenu.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                // searchPanel and searchBar are found by the same id, search_ryt, so showing one
                // here and hiding the other elsewhere act on one view.
                searchPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.search_btn:
                String key = searchInput.getText().toString();
                hideKeyboard();

                // An empty key closes the search bar and restores the title and right button. With
                // text and a network the search screen opens; without a network a toast asks to
                // check it.
                if (key == null || "".equals(key)) {
                    searchBar.setVisibility(View.GONE);
                    rightMenu.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                } else if (NetworkUtil.isNetworkAvailable(this)) {
                    openSearch(searchInput.getText().toString());
                    break;
                } else {
                    Toast.makeText(this, getString(R.string.check_net_work), 3).show();
                }
                break;
            case R.id.search_more:
                // Toggles the type list against the news list, and hides the search results in
                // both cases.
                if (searchTypeList.getVisibility() == View.VISIBLE) {
                    searchTypeList.setVisibility(View.GONE);
                    newsList.setVisibility(View.VISIBLE);
                } else {
                    searchTypeList.setVisibility(View.VISIBLE);
                    newsList.setVisibility(View.GONE);
                }
                updateEmptyView();
                searchResultList.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Unhandled typing starts a local search.
        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);
        // onDestroy unregisters this receiver and refreshReceiver without checks, so both
        // registrations here must succeed.
        registerReceiver(logoutReceiver, new IntentFilter("mobi.zenvitia.financiald.intent.action.LOGGED_OUT"));
        imageColors = AppConfig.getInstance().params;

        scrollView = (MyHorizontalScrollView) findViewById(R.id.ScrollView);
        mainMenu = (MainMenuActivity) getIntent().getSerializableExtra("main");
        scrollView.scrollOffset = 1;
        ActionNames.setCurrentScrollView(scrollView);

        View view0 = new View(this);
        View view1 = new View(this);
        view0.setBackgroundColor(Color.TRANSPARENT);
        view1.setBackgroundColor(Color.TRANSPARENT);
        // view0 stands ahead of contentView as a transparent first page in the scroll view.
        View[] args = new View[]{view0, contentView};
        // mainMenu comes from the "main" extra; hosted by NewsActivityGroup there is none, and the
        // page then slides over the empty view1.
        scrollView.attachMenus(args, new PageAdapter(), mainMenu == null ? view1 : mainMenu.leftMenuView,
                mainMenu == null ? view1 : mainMenu.rightMenuView);

        TextView title = (TextView) findViewById(R.id.titleView);
        Foursquared app = (Foursquared) getApplication();
        title.setText(getString(R.string.myinfomation) + "-" + app.getZixunTag());

        Button lButton = (Button) findViewById(R.id.leftMenuButton);
        Button rButton = (Button) findViewById(R.id.rightMenuButton);
        rButton.setVisibility(View.GONE);
        lButton.setOnClickListener(this);

        // The second lookup finds the same button, so it ends visible with this activity as its
        // click listener.
        rButton = (Button) findViewById(R.id.rightMenuButton);
        rButton.setVisibility(View.VISIBLE);
        rButton.setOnClickListener(this);

        this.registerReceiver(refreshReceiver, new IntentFilter("mobi.zenvitia.financiald.intent.action.NewsListActivity.refresh"));

        handler = new NewsListMessageHandler(this);

        this.newsList = this.getListView();
        this.newsList.setCacheColorHint(Color.TRANSPARENT);
        searchButton = (ImageButton) contentView.findViewById(R.id.search_btnbb);
        this.app = (Foursquared) getApplication();

        searchPanel = (RelativeLayout) contentView.findViewById(R.id.search_ryt);
        searchInput = (EditText) contentView.findViewById(R.id.serchText);
        searchTypeIcon = (ImageView) contentView.findViewById(R.id.search_more);
        searchTypeIcon.setVisibility(View.VISIBLE);

        searchIcon = (ImageView) contentView.findViewById(R.id.search_btn);


        searchResultList = (ListView) contentView.findViewById(R.id.zixun_db_list);
        searchTypeList = (ListView) contentView.findViewById(R.id.search_type_list);

        searchBar = (RelativeLayout) contentView.findViewById(R.id.search_ryt);
        rightMenu = (Button) findViewById(R.id.rightMenuButton);
        titleView = (TextView) contentView.findViewById(R.id.titleView);
        searchInput.addTextChangedListener(new NewsListSearchWatcher(this));
        searchTypeIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        // Three search types with ids "1" to "3"; only the first starts selected. Their order
        // gives the indexes that selectTab and its icon switch use.
        this.tabs = new ItemList();
        NavTab navItem = new NavTab();
        navItem.setSelected(true);
        navItem.setName(getString(R.string.tab_main_nav_nearby));
        navItem.setId("1");
        this.tabs.add(navItem);
        navItem = new NavTab();
        navItem.setSelected(false);
        navItem.setName(getString(R.string.tab_main_nav_tips));
        navItem.setId("2");
        this.tabs.add(navItem);
        navItem = new NavTab();
        navItem.setSelected(false);
        navItem.setName(getString(R.string.tab_main_nav_self));
        navItem.setId("3");

        this.tabs.add(navItem);
        this.tabAdapter = new NavTabAdapter(this);
        this.tabAdapter.addItems(this.tabs);

        searchTypeList.setAdapter(this.tabAdapter);
        // Both search fields get the first tab's name as hint. selectTab then sets
        // searchEditText's hint again and, when searchResultList was found, either reruns the
        // search or shows the list.
        searchEditText.setHint(((NavTab) tabs.get(initialTab)).getName());
        searchInput.setHint(((NavTab) tabs.get(initialTab)).getName());
        searchTypeIcon.setImageResource(R.drawable.zixun_img_button);
        selectTab(initialTab);

        searchTypeList.setOnItemClickListener(new NewsListItemClickListener(this));
        searchResultList.setOnItemClickListener(new NewsItemClickListener(this));
        searchButton.setOnClickListener(new NewsListSearchClickListener(this));

        // Two footers: a fixed layout first, then the listview_footer view, added as selectable.
        View header = View.inflate(this, R.layout.footer_layout, null);
        newsList.addFooterView(header);

        footerView = View.inflate(this, R.layout.listview_footer, null);
        newsList.addFooterView(footerView, null, true);


        // askForMoreText and loadingBar are looked up in contentView, not in the footer, and both
        // start hidden.
        askForMoreText = (TextView) contentView.findViewById(R.id.ask_for_more);
        loadingBar = (ProgressBar) contentView.findViewById(R.id.rectangleProgressBar);

        askForMoreText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);

        newsAdapter = new NewsAdapter(this, ((Foursquared) getApplication()).getCacheManager());

        newsList.setAdapter(newsAdapter);
        newsList.setOnScrollListener(new NewsListScrollListener(this));
        newsList.setOnItemClickListener(new NewsListNewsItemClickListener(this));

        // A loader handed over by onRetainNonConfigurationInstance is reattached to this activity;
        // otherwise a new one starts at page 0. A running load only redraws what it has, an empty
        // loader starts a load delayed by the startup extra (0 when absent), and a loader with
        // items goes through onNewsLoaded.
        if (getLastNonConfigurationInstance() != null) {
            loader = (PagedListState) getLastNonConfigurationInstance();
            loader.attachActivity(this);
        } else {
            loader = new PagedListState(this);
            loader.setPage(0);
            loader.resetPageSize();
        }

        if (loader.isLoading()) {
            setProgressBarIndeterminateVisibility(true);
            displayNews(loader.getItems());
        } else {
            if (loader.getItems().size() == 0) {
                long delay = 0;

                if (getIntent().getExtras() != null) {
                    delay = getIntent().getLongExtra("mobi.zenvitia.financiald.NewsActivity.INTENT_EXTRA_STARTUP_GEOLOC_DELAY", 0);
                }

                loadNews(delay);
            } else {
                onNewsLoaded(loader.getItems());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(logoutReceiver);
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public boolean onKeyDown(int keycode, android.view.KeyEvent keyevent) {
        boolean flag = false;


        Log.e("KeyCode", String.valueOf(keycode));

        // Menu is consumed with no action. Back opens the exit dialog when the left menu is open
        // and calls dismissSearch otherwise. Every other key goes to the base class.
        switch (keycode) {
            case KeyEvent.KEYCODE_MENU:
                break;

                case KeyEvent.KEYCODE_BACK:
                    if (this.scrollView.isLeftMenuOpen()) {
                        BackPressHelper.showExitDialog(this);
                    } else {
                        dismissSearch();
                    }
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keycode, keyevent);
                break;
        }

        return flag;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only when the activity is finishing are the load cancelled and the rows cleared; a pause
        // for a configuration change keeps both for onRetainNonConfigurationInstance.
        if (isFinishing()) {
            loader.cancelLoad();
            newsAdapter.clear();
        }

        AppStats.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppStats.onResume(this);

    }

    /**
     * Detaches the loader by attaching null before handing it to the next instance, whose onCreate
     * attaches itself.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        loader.attachActivity(null);
        return loader;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Each touch the activity receives hides the keyboard for searchInput and registers this
     * scroll view with ActionNames before normal handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("NewsListActivity", "onTouchEvent:" + event.toString());

        BackPressHelper.hideKeyboard(this,searchInput);
        ActionNames.setCurrentScrollView(scrollView);


        return super.onTouchEvent(event);
    }
}
