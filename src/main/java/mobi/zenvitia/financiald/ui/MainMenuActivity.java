/*
 * Runs the app's main screen: a TabHost whose tabs each host a child activity, driven by an
 * expandable side menu whose rows are matched to tabs by their displayed title. onCreate builds
 * the group and child name lists, adds every tab with this activity passed along as the "main"
 * extra, then builds the menu from those lists. Group and child clicks set
 * MyHorizontalScrollView.tabSwitchPending, switch the tab and call recordPageSwitch, which resets
 * ActionNames state when the page being switched to is already showing. logout rewrites the last
 * two menu groups in place and clears the stored preferences.
 */
package mobi.zenvitia.financiald.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.e5ex.push.service.StartService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zenvitia.financiald.AboutActivity;
import mobi.zenvitia.financiald.AccountDetailsActivity;
import mobi.zenvitia.financiald.AppDownloadPageActivity;
import mobi.zenvitia.financiald.CheckStockDBUpdate;
import mobi.zenvitia.financiald.FavorListActivity;
import mobi.zenvitia.financiald.Foursquared;
import mobi.zenvitia.financiald.IndividualShareListActivity;
import mobi.zenvitia.financiald.LoginActivity;
import mobi.zenvitia.financiald.NeicanListActivity;
import mobi.zenvitia.financiald.NewsListActivity;
import mobi.zenvitia.financiald.PayActivity;
import mobi.zenvitia.financiald.R;
import mobi.zenvitia.financiald.SearchActivity;
import mobi.zenvitia.financiald.adapter.ExpandableMenuAdapter;
import mobi.zenvitia.financiald.util.ActionNames;
import mobi.zenvitia.financiald.util.BackPressHelper;

public class MainMenuActivity extends TabActivity implements OnClickListener,
		Serializable {
	/**
	 * One map per menu group, each under the single key "group"; kept index-aligned with
	 * groupNames, which logout relies on when it removes entries by position.
	 */
	List groupData = new ArrayList();
	private List informationChildData = new ArrayList();
	private List recordsChildData = new ArrayList();
	List accountChildData = new ArrayList();
	/**
	 * Child lists keyed "childListStr_information", "childListStr_records" and
	 * "childListStr_account"; logout removes the account entry so that group shows no children.
	 */
	Map childDataMap = new HashMap();
	ArrayList groupNames = new ArrayList();
	private ArrayList informationNames = new ArrayList();
	private ArrayList recordNames = new ArrayList();
	ArrayList accountNames = new ArrayList();
	private ExpendableListViews expandableListView;
	TextView titleView = null;
	Dialog logoutDialog = null;
	public View leftMenuView;
	public View rightMenuView;
	private EditText searchKeyView;
	private ImageView searchButton;
	View menuView = null;
	/**
	 * selectedGroup and selectedChild use -1 for "nothing selected", matching the (-1, -1) passed
	 * to menuAdapter.setSelectedPosition.
	 */
	int selectedGroup;
	int selectedChild = -1;
	ExpandableMenuAdapter menuAdapter;
	TabHost tabHost;
	/**
	 * Tag of the tab that was showing before the latest switch; passed to recordPageSwitch as the
	 * page being left.
	 */
	String currentTab;
	private String pendingTag = "";
	private ActionReceiver actionReceiver;
	private SyncObserver syncObserver;

	/**
	 * Turns the name lists into the adapter's map lists and wires the click listeners. It appends
	 * to groupData and the child lists, so it must run once, after onCreate has filled the names;
	 * a second call would duplicate every row. Example: groupNames ["A", "B"] becomes groupData
	 * [{group=A}, {group=B}].
	 */
	private void setupMenuList() {
		expandableListView = (ExpendableListViews) findViewById(R.id.expandableMenuListView);

		for (int i = 0; i < groupNames.size(); i++) {
			Map grouptext = new HashMap();
			grouptext.put("group", (String) groupNames.get(i));
			groupData.add(grouptext);
		}

		for (int j = 0; j < informationNames.size(); j++) {
			Map childtext = new HashMap();
			childtext.put("child", (String) informationNames.get(j));
			informationChildData.add(childtext);
		}
		childDataMap.put("childListStr_information", informationChildData);

		for (int j = 0; j < recordNames.size(); j++) {
			Map childtext = new HashMap();
			childtext.put("child", (String) recordNames.get(j));
			recordsChildData.add(childtext);
		}
		childDataMap.put("childListStr_records", recordsChildData);

		for (int j = 0; j < accountNames.size(); j++) {
			Map childtext = new HashMap();
			childtext.put("child", (String) accountNames.get(j));
			accountChildData.add(childtext);
		}
		childDataMap.put("childListStr_account", accountChildData);

		menuAdapter = new ExpandableMenuAdapter(this, this, groupData,
				childDataMap);
		expandableListView.setAdapter(menuAdapter);
		expandableListView.setGroupIndicator(null);
		expandableListView.setOnChildClickListener(new ChildClickListener(this));
		expandableListView.setOnGroupClickListener(new GroupClickListener(this));
	}

	private void selectTab(String tag) {
		tabHost.setCurrentTabByTag(tag);
	}

	// Switches to the tab belonging to a clicked menu group; the
	// information and records groups only expand their children.
	static void onGroupItemClicked(MainMenuActivity activity, View view,
			int groupPosition) {
		// Groups are identified by their displayed text, not by position, so every tab tag must
		// equal the string resource shown as the group title.
		String title = ((TextView) view.findViewById(R.id.menu_item_title))
				.getText().toString();
		if (!title.equals(activity.getString(R.string.myinfomation))
				&& !title.equals(activity.getString(R.string.errorrecord))) {
			// Clicking a different group clears the highlighted child; re-clicking the same group
			// keeps it.
			if (activity.selectedGroup != groupPosition) {
				activity.selectedGroup = -1;
				activity.selectedChild = -1;
				activity.menuAdapter.setSelectedPosition(-1, -1);
			}
			activity.currentTab = activity.tabHost.getCurrentTabTag();
			if (activity.getString(R.string.mycollect).equals(title)) {
				if (BackPressHelper.isLoggedIn(activity)) {
					MyHorizontalScrollView.tabSwitchPending = true;
					activity.tabHost.setCurrentTabByTag(activity
							.getString(R.string.mycollect));
					recordPageSwitch(activity.currentTab, title);
				} else {
					MyHorizontalScrollView.tabSwitchPending = true;
					activity.tabHost.setCurrentTabByTag(activity
							.getString(R.string.mylogin));
					// loginCount 1 marks a login reached through the favourites entry; the login
					// entry itself uses 2.
					LoginActivity.loginCount = 1;
					recordPageSwitch(activity.currentTab,
							activity.getString(R.string.mylogin));
				}
			} else if (activity.getString(R.string.mydownload).equals(title)) {
				MyHorizontalScrollView.tabSwitchPending = true;
				activity.tabHost.setCurrentTabByTag(activity
						.getString(R.string.mydownload));
				recordPageSwitch(activity.currentTab, title);
			} else if (activity.getString(R.string.mystock).equals(title)) {
				MyHorizontalScrollView.tabSwitchPending = true;
				activity.tabHost.setCurrentTabByTag(activity
						.getString(R.string.mystock));
				recordPageSwitch(activity.currentTab, title);
			} else if (activity.getString(R.string.selfstock).equals(title)) {
				MyHorizontalScrollView.tabSwitchPending = true;
				activity.tabHost.setCurrentTabByTag(activity
						.getString(R.string.selfstock));
				recordPageSwitch(activity.currentTab, title);
				// The refresh broadcast goes out only if the tab actually became the self-stock
				// tab after setCurrentTabByTag.
				if (activity.tabHost.getCurrentTabTag().equals(
						activity.getString(R.string.selfstock))) {
					Intent refreshIntent = new Intent();
					refreshIntent
							.setAction("mobi.zenvitia.financiald.intent.action.REFRESH_INVIDUALSHARE");
					activity.sendBroadcast(refreshIntent);
					Log.e("SendBroadCase", "SendBroadCase");
				}
			} else if (activity.getString(R.string.mylogin).equals(title)) {
				MyHorizontalScrollView.tabSwitchPending = true;
				LoginActivity.loginCount = 2;
				activity.tabHost.setCurrentTabByTag(activity
						.getString(R.string.mylogin));
				recordPageSwitch(activity.currentTab, title);
			} else if (activity.getString(R.string.about).equals(title)) {
				MyHorizontalScrollView.tabSwitchPending = true;
				activity.tabHost.setCurrentTabByTag(activity
						.getString(R.string.about));
				recordPageSwitch(activity.currentTab, title);
			}
		}
	}

	/**
	 * Remembers the current tab before switching so recordPageSwitch can tell whether search was
	 * already showing.
	 */
	final void openSearch() {
		currentTab = tabHost.getCurrentTabTag();
		tabHost.setCurrentTabByTag(getString(R.string.menu_search));
		recordPageSwitch(currentTab, getString(R.string.menu_search));
	}

	/**
	 * Resets ActionNames state only when the page being opened is the one already shown. Example:
	 * ("About", "About") resets; ("About", "Search"), null or "" for currentPage do nothing. Tags
	 * and titles come from the same string resources, so they compare equal.
	 */
	static void recordPageSwitch(String currentPage, String nextPage) {
		Log.e("showNextActivity1", "currentPage" + currentPage + "  nextPage"
				+ nextPage);
		if (currentPage != null && !"".equals(currentPage)
				&& currentPage.equals(nextPage)) {
			Log.e("showNextActivity1", "if in");
			ActionNames.getInstance().resetState();
		}
	}

	// Replaces the account group with the login entry, clears the stored
	// preferences and shows the login tab.
	static void logout(MainMenuActivity activity) {
		// groupData is trimmed before groupNames at each step so both use the same index. With
		// eight groups ending in account and about, index 7 (about) is removed from both, then
		// index 6 (account); login and about are then appended, keeping about last.
		activity.groupData.remove(activity.groupNames.size() - 1);
		activity.groupNames.remove(activity.groupNames.size() - 1);
		activity.groupData.remove(activity.groupNames.size() - 1);
		activity.groupNames.remove(activity.groupNames.size() - 1);
		activity.groupNames.add(activity.getString(R.string.mylogin));
		activity.groupNames.add(activity.getString(R.string.about));
		Map loginGroup = new HashMap();
		loginGroup.put("group", activity.getString(R.string.mylogin));
		activity.groupData.add(loginGroup);
		Map aboutGroup = new HashMap();
		aboutGroup.put("group", activity.getString(R.string.about));
		activity.groupData.add(aboutGroup);
		activity.childDataMap.remove("childListStr_account");
		// The adapter is handed the updated lists and notified so the menu redraws without
		// rebuilding it.
		activity.menuAdapter.setGroupData(activity.groupData);
		activity.menuAdapter.setChildData(activity.childDataMap);
		activity.menuAdapter.notifyDataSetChanged();
		// Logs the session out and clears every default preference, not only the login data.
		((Foursquared) activity.getApplication()).getSession().logout();
		PreferenceManager.getDefaultSharedPreferences(activity).edit().clear()
				.commit();
		// Tells the user-details and self-stock screens to reload now that the session is gone.
		Intent userRefreshIntent = new Intent(
				"mobi.zenvitia.financiald.intent.action.UserDetailsActivity.refresh");
		Intent shareRefreshIntent = new Intent(
				"mobi.zenvitia.financiald.intent.action.REFRESH_INVIDUALSHARE");
		activity.sendBroadcast(userRefreshIntent);
		activity.sendBroadcast(shareRefreshIntent);
		Toast.makeText(activity, R.string.logout_succuess, Toast.LENGTH_LONG)
				.show();
		// titleView is the title of the menu row last clicked in onMenuItemClicked (the logout
		// row), so that row now reads as the login entry.
		activity.titleView.setText(R.string.mylogin);
		MyHorizontalScrollView.tabSwitchPending = true;
		LoginActivity.loginCount = 2;
		activity.tabHost.setCurrentTabByTag(activity
				.getString(R.string.mylogin));
		// Uses currentTab as stored by onMenuItemClicked when the logout row was clicked; it is
		// not re-read here.
		recordPageSwitch(activity.currentTab,
				activity.getString(R.string.mylogin));
	}

	public final void setMenuView(View menu) {
		menuView = menu;
	}

	public final void onMenuItemClicked(View item, int groupPosition) {
		// Kept in the field so logout can later change this row's text.
		titleView = (TextView) item.findViewById(R.id.menu_item_title);
		String title = titleView.getText().toString();
		currentTab = tabHost.getCurrentTabTag();
		// Positions 2 and 3 are the information and records groups because of the order groupNames
		// is filled in onCreate; changing that order breaks this mapping. For these groups the
		// child title is stored on the application as the category, the list screen is told to
		// refresh, and the tab switches without recordPageSwitch.
		if (groupPosition == 2) {
			((Foursquared) this.getApplication()).setZixunTag(title);

			Intent local_intent = new Intent(
					"mobi.zenvitia.financiald.intent.action.NewsListActivity.refresh");
			sendBroadcast(local_intent);
			MyHorizontalScrollView.tabSwitchPending = true;
			selectTab(getString(R.string.myinfomation));
		} else if (groupPosition == 3) {
			((Foursquared) this.getApplication()).setNeicanTag(title);

			Intent local_intent = new Intent(
					"mobi.zenvitia.financiald.intent.action.neicanrefresh");
			sendBroadcast(local_intent);
			MyHorizontalScrollView.tabSwitchPending = true;
			selectTab(getString(R.string.errorrecord));
		} else if (title.equals(this.getString(R.string.mylogout))) {
			// The dialog is built once and reused, but its content and listeners are set again on
			// every open.
			if (logoutDialog == null) {
				logoutDialog = new Dialog(this, R.style.dialog);
			}
			// Not cancelable, so the dialog closes only through one of its two buttons.
			logoutDialog.setCancelable(false);
			logoutDialog.setContentView(R.layout.dialog_layout);
			TextView hintView = (TextView) logoutDialog
					.findViewById(R.id.titleHint);
			hintView.setText(R.string.confirm_cancel_account);
			hintView.setGravity(Gravity.LEFT);

			Button cancel = (Button) logoutDialog.findViewById(R.id.relink_btn);
			cancel.setText(R.string.main_cancel);
			cancel.setOnClickListener(new LogoutCancelListener(this));
			Button confirm = (Button) logoutDialog.findViewById(R.id.off_btn);
			confirm.setText(R.string.main_confirm);
			confirm.setOnClickListener(new LogoutConfirmListener(this));
			logoutDialog.show();
		} else if (title.equals(this.getString(R.string.myaccountmsg))) {
			MyHorizontalScrollView.tabSwitchPending = true;
			selectTab(getString(R.string.myaccountmsg));
			recordPageSwitch(currentTab, title);
		} else if (title.equals(this.getString(R.string.mypay_bymonth))) {
			MyHorizontalScrollView.tabSwitchPending = true;
			selectTab(getString(R.string.mypay_bymonth));
			recordPageSwitch(currentTab, title);
		}
	}

	public void onClick(View view) {
		// The search icon and the search field both open the search tab.
		switch (view.getId()) {
		case R.id.menu_search:
		case R.id.menu_search_key:
			openSearch();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu_activty);
		// The observer and receiver are registered before the finish check, so they exist even
		// when the activity finishes at once; onDestroy unregisters both in every case.
		syncObserver = new MenuSyncListener(this);
		LayoutHelper.addObserver(syncObserver);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ActionNames.ACTION_MY_DOWNLOAD);
		actionReceiver = new ActionReceiver(this);
		registerReceiver(actionReceiver, intentFilter);

		// An intent with action "android.action.finish" closes this screen without building any
		// UI.
		if (getIntent().getAction() != null
				&& getIntent().getAction().equals("android.action.finish")) {
			finish();
		} else {
			leftMenuView = findViewById(R.id.main_leftmenu);
			rightMenuView = findViewById(R.id.main_rightmenu);

			searchButton = (ImageView) findViewById(R.id.menu_search);
			searchButton.setOnClickListener(this);
			searchKeyView = (EditText) findViewById(R.id.menu_search_key);
			searchKeyView.setOnClickListener(this);

			RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.menu_title_layout);

			// A non-focusable EditText with no cursor works as a tappable search bar: tapping
			// opens the search tab instead of bringing up the keyboard.
			EditText editText = new EditText(this);
			RelativeLayout.LayoutParams editLp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The right margin adds ActionNames.getRightInset so the bar ends short of the area
			// that inset reserves.
			editLp.setMargins(15, 15,
					15 + ActionNames.getRightInset(this), 15);
			editText.setLayoutParams(editLp);
			editText.setBackgroundResource(R.drawable.search_edit_bg);
			editText.setHint(R.string.menu_search);
			editText.setGravity(Gravity.CENTER_VERTICAL);
			editText.setFocusable(false);
			editText.setCursorVisible(false);
			editText.setFocusable(false);

			searchLayout.addView(editText);
			editText.setOnClickListener(new SearchButtonClickListener(this));

			ImageView searchImageView = new ImageView(this);
			RelativeLayout.LayoutParams searchLp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			searchImageView.setImageResource(R.drawable.search_button);
			searchImageView.setLayoutParams(searchLp);
			searchLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 15);
			searchLp.rightMargin = 15 + ActionNames.getRightInset(this);
			// setMargins sets rightMargin again, to the same inset-based value assigned just
			// above.
			searchLp.setMargins(20, 20, 20 + ActionNames.getRightInset(this),
					15);
			searchLayout.addView(searchImageView);
			searchImageView
					.setOnClickListener(new SearchButtonClickListener(this));

			// Order matters: information and records must stay at positions 2 and 3 for
			// onMenuItemClicked, and about must stay last with the login-dependent group before it
			// for logout.
			groupNames.add(getString(R.string.mystock));
			groupNames.add(getString(R.string.selfstock));
			groupNames.add(getString(R.string.myinfomation));
			groupNames.add(getString(R.string.errorrecord));
			groupNames.add(getString(R.string.mycollect));
			groupNames.add(getString(R.string.mydownload));
			// Logged in adds the account group with its three children; otherwise a single login
			// group takes its place.
			if (BackPressHelper.isLoggedIn(this)) {
				groupNames.add(getString(R.string.myaccount));

				accountNames.add(getString(R.string.myaccountmsg));
				accountNames.add(getString(R.string.mypay_bymonth));
				accountNames.add(getString(R.string.mylogout));
			} else {
				groupNames.add(getString(R.string.mylogin));
			}
			groupNames.add(getString(R.string.about));

			tabHost = this.getTabHost();
			// Each tab's tag is the same string resource used as its menu title, which is how
			// title-based clicks find their tab. The account and pay tabs are added whatever the
			// login state; only the menu decides whether they can be reached.
			Intent intent = new Intent(this, IndividualShareListActivity.class);
			// This activity travels as a Serializable extra, which is why the class implements
			// Serializable.
			intent.putExtra("main", this);
			tabHost.addTab(tabHost
					.newTabSpec(getString(R.string.selfstock))
					.setIndicator(getString(R.string.selfstock), null)
					.setContent(intent));

			Intent downloadIntent = new Intent(this,
					AppDownloadPageActivity.class);
			downloadIntent.putExtra("main", this);
			tabHost.addTab(tabHost
					.newTabSpec(getString(R.string.mydownload))
					.setIndicator(getString(R.string.mydownload), null)
					.setContent(downloadIntent));

			Intent favorIntent = new Intent(this, FavorListActivity.class);
			favorIntent.putExtra("main", this);
			tabHost.addTab(tabHost
					.newTabSpec(getString(R.string.mycollect))
					.setIndicator(getString(R.string.mycollect), null)
					.setContent(favorIntent));

			Intent stockCommentIntent = new Intent(this,
					StockCommentActivity.class);
			stockCommentIntent.putExtra("main", this);
			tabHost.addTab(tabHost
					.newTabSpec(getString(R.string.mystock))
					.setIndicator(getString(R.string.mystock), null)
					.setContent(stockCommentIntent));

			Intent intent2 = new Intent(this, AccountDetailsActivity.class);
			intent2.putExtra("main", this);
			tabHost.addTab(tabHost
					.newTabSpec(getString(R.string.myaccountmsg))
					.setIndicator(getString(R.string.myaccountmsg), null)
					.setContent(intent2));

			Intent intent3 = new Intent(this, PayActivity.class);
			intent3.putExtra("main", this);
			tabHost.addTab(tabHost
					.newTabSpec(getString(R.string.mypay_bymonth))
					.setIndicator(getString(R.string.mypay_bymonth), null)
					.setContent(intent3));

			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("main", this);
			tabHost.addTab(tabHost
					.newTabSpec(getString(R.string.mylogin))
					.setIndicator(getString(R.string.mylogin), null)
					.setContent(loginIntent));

			Intent intent5 = new Intent(this, NewsListActivity.class);
			intent5.putExtra("main", this);
			tabHost.addTab(tabHost
					.newTabSpec(getString(R.string.myinfomation))
					.setIndicator(getString(R.string.myinfomation), null)
					.setContent(intent5));

			Intent intent6 = new Intent(this, NeicanListActivity.class);
			intent6.putExtra("main", this);
			tabHost.addTab(tabHost
					.newTabSpec(getString(R.string.errorrecord))
					.setIndicator(getString(R.string.errorrecord), null)
					.setContent(intent6));

			Intent intent7 = new Intent(this, AboutActivity.class);
			intent7.putExtra("main", this);
			tabHost.addTab(tabHost
					.newTabSpec(getString(R.string.about))
					.setIndicator(getString(R.string.about), null)
					.setContent(intent7));

			Intent searchIntent = new Intent(this, SearchActivity.class);
			searchIntent.putExtra("main", this);
			tabHost.addTab(tabHost
					.newTabSpec(getString(R.string.menu_search))
					.setIndicator(getString(R.string.menu_search), null)
					.setContent(searchIntent));
			// ArrayList.addAll throws NullPointerException on null, so the launching intent must
			// carry both "information" and "records" string lists.
			informationNames.addAll(getIntent().getStringArrayListExtra(
					"information"));
			recordNames.addAll(getIntent().getStringArrayListExtra("records"));
			setupMenuList();

			// CheckStockDBUpdate is started on every create; the push StartService only when
			// com.e5ex.push.c.e.a returns false for its class name.
			startService(new Intent(this, CheckStockDBUpdate.class));
			if (!com.e5ex.push.c.e.a(this,
					"com.e5ex.push.service.StartService")) {
				startService(new Intent(this, StartService.class));
			}
		}

	}

	protected void onDestroy() {
		unregisterReceiver(actionReceiver);
		LayoutHelper.removeObserver(syncObserver);
		super.onDestroy();
	}

	/**
	 * Only the back key is consumed; every other key returns false without reaching the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean processed = false;
		Log.e("KeyCode", String.valueOf(keyCode));
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Either asks before exiting, or resets the ActionNames state and saves it, keeping
			// the app open.
			if (ActionNames.getInstance().shouldConfirmExit()) {
				AlertDialog exitDialog = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.main_exit_app))
						.setMessage(getString(R.string.main_exit_msg))
						.setPositiveButton(getString(R.string.main_confirm),
								new ExitConfirmListener(this))
						.setNegativeButton(getString(R.string.main_cancel),
								new ExitCancelListener(this)).create();
				exitDialog.show();
			} else {
				ActionNames.getInstance().resetState();
				ActionNames.saveState(ActionNames.getInstance());
			}
			processed = true;
		}
		return processed;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			// getInt returns 0 when "Action" is absent, so only an explicit 1 opens the download
			// tab.
			if (intent.getExtras() != null
					&& intent.getExtras().getInt("Action") == 1) {
				MyHorizontalScrollView.tabSwitchPending = true;
				currentTab = tabHost.getCurrentTabTag();
				tabHost.setCurrentTabByTag(getString(R.string.mydownload));
				recordPageSwitch(currentTab, getString(R.string.mydownload));
			}
		}
		super.onNewIntent(intent);
	}
}
