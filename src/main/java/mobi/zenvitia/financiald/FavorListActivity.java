/*
 * Shows the logged-in user's favourite quotes as a paged list inside a sliding-menu page, and lets
 * the user select favourites and delete them. Loading goes through the FavorListPager in
 * favorData: loadFavors starts a page load, and onFavorsFetched takes a finished list of pages,
 * stores it, gives new quotes default colours in the shared AppConfig params map, and calls
 * showFavors to flatten all held pages into the QuoteListAdapter. The pager outlives configuration
 * changes: onRetainNonConfigurationInstance detaches it and onCreate reattaches it. Deleting hands
 * the selected ids to AddOrDeletProcessActivity, and its result under request code 10 reloads the
 * list from page 0.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.agent.AppStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import mobi.zenvitia.financial.network.DialogMessage;
import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.QuoteItem;
import mobi.zenvitia.financiald.app.LoadableListActivity;
import mobi.zenvitia.financiald.ui.MainMenuActivity;
import mobi.zenvitia.financiald.ui.MyHorizontalScrollView;
import mobi.zenvitia.financiald.ui.PageAdapter;
import mobi.zenvitia.financiald.util.ActionNames;
import mobi.zenvitia.financiald.util.BackPressHelper;
import mobi.zenvitia.financiald.util.DialogUtil;
import mobi.zenvitia.financiald.widget.QuoteListAdapter;

public class FavorListActivity extends LoadableListActivity implements
		View.OnClickListener {

	/**
	 * Static, so every instance of this activity shares it and each onCreate overwrites it.
	 */
	static ListView listView;

	static Handler handler;

	QuoteListAdapter favorAdapter;

	protected TextView emptyText;

	protected ProgressBar progressBar;

	protected View footerView;

	static ItemList lastFavors = null;

	private Context context;

	/**
	 * Replaced in onCreate by either the retained pager or a fresh one set to page 0.
	 */
	FavorListPager favorData = new FavorListPager(this);

	int totalCount = 0;

	/**
	 * Set in showFavors from the last page's size, and reset to true by refreshFavors.
	 */
	boolean hasMore = true;

	private int pageOffset = 0;

	private MyHorizontalScrollView scrollView;

	private MainMenuActivity mainMenu;

	/**
	 * Same map object as AppConfig.getInstance().params; entries added here are keyed by the quote
	 * id as a Long and hold an int pair.
	 */
	public HashMap favorMap;

	Button managerButton = null;

	View loadMoreFooter = null;

	/**
	 * Does nothing while a load is running, so repeated calls never start overlapping loads. The
	 * full progress view appears only when no pages are held yet, so loading a further page keeps
	 * the current list on screen.
	 */
	final void loadFavors(long geolocDelay) {
		if (!favorData.isLoading()) {

			setProgressBarIndeterminateVisibility(true);

			if (favorData.getFavors().size() == 0) {

				showProgress();
			}

			favorData.startLoad(this, favorData.pageKey(), geolocDelay);
		}
	}

	/**
	 * Each element of favorList is itself an ItemList page, and all pages are merged in order.
	 * Because hasMore is rewritten for every page, the last page decides it: pages of 10, 10 and 4
	 * items leave hasMore false, while a last page of 10 leaves it true. The adapter is bound
	 * again even when the list is empty.
	 */
	private void showFavors(ItemList favorList) {
		favorAdapter.clear();
		AppConfig.getInstance().putParams(favorMap);
		if (favorList != null && favorList.size() > 0) {
			// Merge all loaded pages into one list for the adapter
			int size = favorList.size();
			ItemList newList = new ItemList();
			newList.setSource("source");
			for (int i = 0; i < size; i++) {

				ItemList page = (ItemList) favorList.get(i);
				// totalCount is taken from the first page only and is kept until something
				// resets it to 0.
				if (totalCount == 0) {
					totalCount = page.getTotalCount();
				}
				if(page.size()>=10){
					hasMore = true;
				}else{
					hasMore = false;
				}
				Iterator iterator = page.iterator();
				while (iterator.hasNext()) {
					QuoteItem quote = (QuoteItem) iterator.next();
					newList.add(quote);
				}
			}
			// The empty icon and message are hidden only when at least one quote was merged.
			if (newList.size() > 0) {
				this.emptyIcon.setVisibility(View.GONE);
				this.emptyMessage.setVisibility(View.GONE);
				favorAdapter.setItems(newList);
			}
		} else {
			getResources().getString(R.string.no_favor_info);
		}
		listView.setAdapter(favorAdapter);
	}

	/**
	 * favors is a list of pages. Whatever arrives, the method ends by showing every held page,
	 * hiding the footer progress views and calling cancelLoad.
	 */
	final void onFavorsFetched(ItemList favors) {
		if (favors != null) {

			// The held pages, shown again by restoreFavors, are not added to themselves.
			if (favors != favorData.getFavors())
				this.favorData.addFavors(favors);
			
			AppConfig appConfig = AppConfig.getInstance();
			favorMap = appConfig.params;
			
			// Give favorites without stored colors the default pair
			if(favors!=null&&favors.size()>0&&((ItemList) favors.get(0)).size()>0){
				for(int i=0;i<((ItemList) favors.get(0)).size();i++){
					if(!favorMap.containsKey(Long.parseLong(((QuoteItem) ((ItemList) favors.get(0)).get(i)).id))){
						favorMap.put(Long.parseLong(((QuoteItem) ((ItemList) favors.get(0)).get(i)).id), new int[] {Color.BLACK, Theme.brandColor});
					}
				}
			}

		} else {
			if (favors == null || favorData.getFavors().size() == 0) {

				String message = getResources().getString(
						R.string.no_favor_info);

				emptyIcon.setVisibility(View.GONE);
				emptyMessage.setText(message);
			}
		}

		showFavors(favorData.getFavors());
		setProgressBarIndeterminateVisibility(false);
		progressBar.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		favorData.cancelLoad();
	}

	/**
	 * Covers three cases. While a load is running, for example after a rotation, it shows what is
	 * held and keeps the spinner. With nothing held, it starts a load using the startup
	 * geolocation delay from the intent, or 0 when there are no extras. Otherwise it shows the
	 * held pages again through onFavorsFetched.
	 */
	private void restoreFavors() {

		if (favorData.isLoading()) {

			setProgressBarIndeterminateVisibility(true);
			showFavors(favorData.getFavors());
		} else if (favorData.getFavors().size() == 0) {
			loadFavors(getIntent().getExtras() != null ? getIntent()
					.getLongExtra(
							"mobi.zenvitia.financiald.NewsActivity.INTENT_EXTRA_STARTUP_GEOLOC_DELAY", 0)
					: 0);
		} else {

			onFavorsFetched(favorData.getFavors());
		}

	}

	/**
	 * Ignored while a load is running. The new adapter also drops manage mode and any selection,
	 * which is why the button label goes back to the manager text.
	 */
	final void refreshFavors() {

		if (!favorData.isLoading()) {

			hasMore = true;
			favorData.getFavors().clear();
			favorAdapter = new QuoteListAdapter(this,
					((Foursquared) getApplication()).getCacheManager());
			listView.setAdapter(favorAdapter);
			favorData.setPage(0);
			favorData.resetPageSize();
			managerButton.setText(R.string.favor_manager);
			loadFavors(0);

		}
	}

	private BroadcastReceiver finishReceiver = new FavorFinishReceiver(this);

	/**
	 * Registered in onCreate for the favoraterefresh1 action and unregistered in onDestroy.
	 */
	private BroadcastReceiver favorRefreshReceiver = new FavorRefreshReceiver(
			this);

	@Override
	public final int getEmptyTextResId() {
		return R.string.no_nearby_venues;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// Request 10 is the delete started from onClick; the list is reloaded from page 0 whatever
		// the result code.
		case 10:

			favorData.getFavors().clear();
			listView.setAdapter(null);
			if (favorData == null) {
				favorData = new FavorListPager(this);
			}
			favorData.setPage(0);
			favorData.resetPageSize();

			loadFavors(0);
			break;
		// Request 200 is the login started in onCreate; favourites load only on RESULT_OK,
		// otherwise the list stays empty.
		case 200:
			if (resultCode == Activity.RESULT_OK) {
				restoreFavors();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Log.e("ClickListenre", "click");
		switch (v.getId()) {
		case R.id.leftMenuButton:

			scrollView.toggleMenu();
			ActionNames.setCurrentScrollView(scrollView);
			break;

		case R.id.rightMenuButton:
			Button button = (Button) v;
			// The button label is the mode state: the manager text means browsing, so pressing
			// enters manage mode; any other label means manage mode, so pressing ends it and
			// deletes the selection.
			if (button.getText().toString()
					.equals(getString(R.string.favor_manager))) {
				button.setText(getString(R.string.favor_manager_ok));
				favorAdapter.setManageMode(true);
				favorAdapter.notifyDataSetChanged();
			} else {
				button.setText(getString(R.string.favor_manager));
				favorAdapter.setManageMode(false);
				favorAdapter.notifyDataSetChanged();
				ArrayList<String> selectedPositions = favorAdapter
						.getSelectedPositions();
				// Selected positions come back as strings. The ids are joined with commas, so
				// items with ids 11 and 42 give "11,42". Items are read before deleteSelected
				// runs, so each position still points at the item that was selected.
				String linkIds = "";
				int position;
				for (int i = 0; i < selectedPositions.size(); i++) {
					position = Integer
							.valueOf(selectedPositions.get(i)).intValue();
					QuoteItem item = ((QuoteItem) favorAdapter
							.getItem(position));
					linkIds += item.id;
					if (!(i == selectedPositions.size() - 1)) {
						linkIds += ",";
					}

					Log.e("***********FavorListActivity position********",
							"position:" + position + " id" + item.id);

				}
				if (selectedPositions.size() > 0) {
					favorAdapter.deleteSelected();
					favorAdapter.clearSelection();
					favorAdapter.notifyDataSetChanged();
				}
				Log.e("***********FavorListActivity********",
						linkIds);
				// An empty string means nothing was selected, so no delete request is sent.
				if (!linkIds.equals("")) {
					Intent in = new Intent(this,
							AddOrDeletProcessActivity.class);
					Bundle bd = new Bundle();
					bd.putString("useid",
							((Foursquared) getApplication()).getLoginUserId());
					bd.putString("linkid", linkIds);
					bd.putInt("typeitem", 2);
					// returnCode 10 matches the request code that onActivityResult handles by
					// reloading.
					bd.putInt("returnCode", 10);
					in.putExtras(bd);
					startActivityForResult(in, 10);
				}
			}
			break;
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
		context = this;
		
		setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);
		AppConfig appConfig = AppConfig.getInstance();
		favorMap  = appConfig.params;
		MyHorizontalScrollView.tabSwitchPending = false;
		scrollView = (MyHorizontalScrollView) findViewById(R.id.ScrollView);
		
		// This extra can be absent, in which case mainMenu is null and the placeholder view is
		// used instead.
		mainMenu = (MainMenuActivity) getIntent().getSerializableExtra("main");
		scrollView.scrollOffset = 1;
		ActionNames.setCurrentScrollView(scrollView);
		
		View view1 = new View(this);
		View view2 = new View(this);
		view1.setBackgroundColor(Color.TRANSPARENT);
		view2.setBackgroundColor(Color.TRANSPARENT);
		View[] arr = new View[2];
		arr[0] = view1;
		arr[1] = menuContainer;
		
		// Opened without the main menu (from the account page's favourites), the page slides over
		// an empty panel.
		View menu = mainMenu != null ? mainMenu.leftMenuView : findViewById(R.id.menuPlaceholder);
		scrollView.attachMenus(arr, new PageAdapter(), menu,
				mainMenu != null ? mainMenu.rightMenuView : menu);
				TextView titleTextView = (TextView) findViewById(R.id.titleView);
				titleTextView.setText(getString(R.string.mycollect));
				Button leftBtn = (Button) findViewById(R.id.leftMenuButton);
				Button rightBtn = (Button) findViewById(R.id.rightMenuButton);
				rightBtn.setVisibility(View.VISIBLE);
				managerButton = (Button) findViewById(R.id.rightMenuButton);
				managerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.registbutton_bg));
				managerButton.setText(getString(R.string.favor_manager));
				leftBtn.setOnClickListener(this);
				managerButton.setOnClickListener(this);
        registerReceiver(favorRefreshReceiver , new IntentFilter("mobi.zenvitia.financiald.intent.action.favoraterefresh1"));
        headerView.setVisibility(View.VISIBLE);
		
		handler = new FavorListHandler(this);

		listView = getListView();

		listView.setVisibility(View.VISIBLE);

		// Two footers are added: a load-more view and a progress footer. emptyText and progressBar
		// live inside the progress footer and start hidden.
		loadMoreFooter = View.inflate(this, R.layout.footer_layout, null);
		listView.addFooterView(loadMoreFooter);
		footerView = View.inflate(this, R.layout.listview_footer, null);

		listView.addFooterView(footerView, null, true);
		emptyText = (TextView) footerView.findViewById(R.id.ask_for_more);
		progressBar = (ProgressBar) footerView.findViewById(R.id.rectangleProgressBar);
		emptyText.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		favorAdapter = new QuoteListAdapter(this,
				((Foursquared) getApplication()).getCacheManager());

		listView.setOnScrollListener(new FavorScrollListener(this));

		listView.setOnItemClickListener(new FavorItemClickListener(this));
		// A pager retained across a configuration change is reattached so that its load callbacks
		// reach this instance.
		if (getLastNonConfigurationInstance() != null) {

			favorData = (FavorListPager) getLastNonConfigurationInstance();
			favorData.attachActivity(this);
		} else {
			favorData = new FavorListPager(this);
			favorData.setPage(0);
			favorData.resetPageSize();
		}
		
		// With no login id, the user is sent to LoginActivity under request 200, and favourites
		// load only when that result comes back.
		if(((Foursquared) getApplication()).getLoginUserId()==null){
			DialogUtil.showMessage(FavorListActivity.this, new DialogMessage(getResources().getString(
					R.string.user_not_login)));
			Intent intent = new Intent(this,LoginActivity.class);
			startActivityForResult(intent,200);
		}else{
			restoreFavors();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// Item id 0 is the one onOptionsItemSelected treats as refresh.
		MenuItem item = menu.add(0, 0, Menu.NONE, R.string.refresh);
		item.setIcon(R.drawable.ic_menu_refresh);

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(favorRefreshReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("KeyCode", keyCode + "");
		// Back never finishes the activity: with the left menu open it shows the exit dialog, and
		// otherwise it slides the menu.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (scrollView.isLeftMenuOpen()) {

				BackPressHelper.showExitDialog(this);
			} else {
				scrollView.toggleMenu();
				ActionNames.setCurrentScrollView(scrollView);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0: {
			refreshFavors();
			return true;
		}
		case 1: {
			return true;
		}
		case 3: {
			return true;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Only a finishing activity cancels the load, so across a rotation the pager keeps running
		// for onRetainNonConfigurationInstance to hand over.
		if (isFinishing()) {

			if (favorData != null) {
				favorData.cancelLoad();
			}
			if (favorAdapter != null) {

				favorAdapter.clear();
			}

		}

		AppStats.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// A tab switch flagged by the scroll view resets ActionNames state once, then the flag is
		// cleared.
		if (MyHorizontalScrollView.tabSwitchPending) {
			ActionNames.getInstance().resetState();
			MyHorizontalScrollView.tabSwitchPending = false;
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// The pager is detached first so that it does not keep a reference to the activity being
		// destroyed.
		favorData.attachActivity(null);
		return favorData;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ActionNames.setCurrentScrollView(scrollView);
		return super.onTouchEvent(event);
	}
}
