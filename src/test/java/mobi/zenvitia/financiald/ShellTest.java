/*
 * Checks the app shell against a local FinanceServer: the side menu through the SideMenu helper,
 * the older MainActivity through open(), and CheckStockDBUpdate's stock database sync. Tests
 * assert on the current tab tag, broadcasts sent, stored preferences and session state, dialogs
 * confirmed, and intents started. The menu field holds whichever SideMenu a test builds, so
 * tearDown can destroy it before the server stops. Data that arrives over the network is awaited
 * with waitFor and shows(), which forces a layout pass before searching the visible texts.
 */
package mobi.zenvitia.financiald;

import static mobi.zenvitia.financiald.TestSupport.app;
import static mobi.zenvitia.financiald.TestSupport.confirm;
import static mobi.zenvitia.financiald.TestSupport.page;
import static mobi.zenvitia.financiald.TestSupport.prefs;
import static mobi.zenvitia.financiald.TestSupport.sent;
import static mobi.zenvitia.financiald.TestSupport.text;
import static mobi.zenvitia.financiald.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import mobi.zenvitia.financiald.prefs.UserPrefs;
import mobi.zenvitia.financiald.ui.MainMenuActivity;
import mobi.zenvitia.financiald.util.ActionNames;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.FinanceServer;

/**
 * The main menu (side menu, logout, exit, the stock lookup DB sync it starts) and the older
 * four-tab shell MainActivity, opened by intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	/**
	 * One down event, reused by every back-key call.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	/**
	 * Only tests that build a menu set this; it stays null otherwise, and tearDown checks for
	 * that.
	 */
	private SideMenu menu;

	@Before
	public void setUp() throws Exception {
		FinanceServer.start();
	}

	@After
	public void tearDown() {
		if (menu != null)
			menu.close(); // its observer leaves LayoutHelper
		FinanceServer.stop();
	}

	@Test
	public void menuEntriesSwitchTabsAndAChannelReloadsItsList() throws Exception {
		menu = new SideMenu();
		// Tab tags are the entry titles, so each click is checked by comparing the current tag
		// with text(entry).
		for (int entry : new int[] { R.string.mystock, R.string.mydownload, R.string.about }) {
			menu.click(entry, null);
			assertEquals(text(entry), menu.currentTab());
		}
		// The watch list entry also sends the individual share refresh broadcast, not just a tab
		// switch.
		menu.click(R.string.selfstock, null);
		assertEquals(text(R.string.selfstock), menu.currentTab());
		assertTrue(sent("mobi.zenvitia.financiald.intent.action.REFRESH_INVIDUALSHARE"));

		// The news page is fetched before the channel click, so the later wait watches the same
		// embedded page the click reloads.
		Activity news = page(menu.main, text(R.string.myinfomation));
		menu.click(R.string.myinfomation, "宏观");
		assertEquals(text(R.string.myinfomation), menu.currentTab());
		assertEquals("宏观", app().getZixunTag());
		waitFor(() -> shows(news, "4月CPI同比上涨0.3%"));

		// A report channel sets the neican tag and sends neicanrefresh, while the news tag keeps
		// its earlier value.
		menu.click(R.string.errorrecord, "策略");
		assertEquals(text(R.string.errorrecord), menu.currentTab());
		assertEquals("策略", app().getNeicanTag());
		assertEquals("宏观", app().getZixunTag()); // the news and report tags are kept apart
		assertTrue(sent("mobi.zenvitia.financiald.intent.action.neicanrefresh"));
	}

	@Test
	public void searchFieldAndButtonOpenSearchAndDownloadCallsOpenDownloads() throws Exception {
		menu = new SideMenu();
		ViewGroup title = (ViewGroup) menu.main.findViewById(R.id.menu_title_layout);
		// Only shown children are clicked. The about tab is chosen before each click, so a switch
		// to the search tab is seen afresh every time.
		for (int i = 0; i < title.getChildCount(); i++)
			if (title.getChildAt(i).isShown()) { // the field and button added in code
				menu.click(R.string.about, null);
				title.getChildAt(i).performClick();
				assertEquals(text(R.string.menu_search), menu.currentTab());
			}
		// newIntent with Action 1 switches the running menu to the downloads tab without
		// recreating it.
		menu.controller.newIntent(new Intent(app(), MainMenuActivity.class).putExtra("Action", 1));
		assertEquals(text(R.string.mydownload), menu.currentTab());

		menu.click(R.string.selfstock, null);
		// Menu item 4 on the watch list page goes to downloads; idling the looper runs the posted
		// switch before the check.
		menu.page().onOptionsItemSelected(new RoboMenuItem(4));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text(R.string.mydownload), menu.currentTab());
	}

	@Test
	public void logoutClearsTheStoredLoginAndShowsTheLoginTab() {
		// A stored login makes the watch list load its two stocks, so the later drop to zero shows
		// that logout cleared it.
		TestSupport.login("13800138000", "abc123");
		menu = new SideMenu();
		IndividualShareListActivity watchList = page(menu.main, text(R.string.selfstock));
		waitFor(() -> watchList.stockListView.getAdapter().getCount() == 2);
		menu.click(R.string.myaccount, text(R.string.mylogout));
		ShadowDialog.getLatestDialog().findViewById(R.id.off_btn).performClick();
		// After logout, group 6 is titled mylogin and becomes the current tab, and both the stored
		// user id and the password are gone.
		waitFor(() -> watchList.stockListView.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, watchList.emptyView.getVisibility());
		assertFalse(app().getSession().isLoggedIn());
		assertNull(UserPrefs.getUserId(prefs()));
		assertNull(prefs().getString("password", null));
		assertEquals(text(R.string.mylogin), menu.titles(-1).get(6));
		assertEquals(text(R.string.mylogin), menu.currentTab());
		assertTrue(ShadowToast.showedToast(text(R.string.logout_succuess)));
	}

	@Test
	public void backAndTheGroupsExitDialogsCloseTheApp() {
		ActionNames.saveState(null); // no page of an earlier test is the one in view
		menu = new SideMenu();
		menu.main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		confirm(text(R.string.main_exit_msg));
		assertTrue(menu.main.isFinishing());

		// Each group is built with the shell as its parent, and back on it shows the exit dialog.
		// Clearing the started queue first drops anything the group's setup started, so the next
		// intent read is the finish intent. A MainMenuActivity created from that intent finishes
		// at once, and is destroyed so it does not linger into the next group.
		MainActivity shell = open();
		for (Class<? extends Activity> type : Arrays.asList(NewsActivityGroup.class,
				IndividualShareActivityGroup.class, NeicanActivityGroup.class)) {
			ActivityController<? extends Activity> group = Robolectric.buildActivity(type);
			shadowOf(group.get()).setParent(shell);
			group.setup().get().onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
			shadowOf(app()).clearNextStartedActivities();
			confirm("是否退出程序");
			Intent finish = shadowOf(app()).getNextStartedActivity();
			assertEquals("android.action.finish", finish.getAction());
			ActivityController<MainMenuActivity> closed = Robolectric.buildActivity(MainMenuActivity.class, finish);
			assertTrue(closed.create().get().isFinishing());
			closed.destroy();
		}
	}

	@Test
	public void aNewerStockDbIsKeptOnlyOnceItsFileArrivesAndThenFindsStocks() throws Exception {
		// The server's stockDb entry is changed in place, so the next sync reads the new file
		// name.
		JSONObject db = FinanceServer.store().data().getJSONObject("stockDb");
		db.put("file", "missing.db"); // the server cannot send the file
		sync();
		// The failed download keeps cache key "1". After the real file is served the key becomes
		// "2", and the new database finds the stock by name.
		assertEquals("1", app().getCacheKey()); // the stored version stays, so the next start retries
		db.put("file", "financiald_stock.db");
		sync();
		assertEquals("2", app().getCacheKey());
		assertEquals("浦发银行(600000)", ((Map) app().searchStoreList("浦发").get(0)).get("name"));
	}

	@Test
	public void aDownloadThatDropsMidwayLeavesTheStockDbAsItWas() throws Exception {
		TestSupport.installStockDb();
		File db = app().getDatabasePath("financiald_stock.db");
		byte[] before = Files.readAllBytes(db.toPath());
		// A one-connection loopback socket on a free port, with the HTTP proxy port pointed at it,
		// so the download's connection reaches this thread.
		try (ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyPort", String.valueOf(dropping.getLocalPort()));
			// The thread reads request lines up to the blank line, then sends a chunked 200 with a
			// single chunk. That chunk's size is f, that is 15, the length of "SQLite format 3".
			// The socket then closes without the terminating zero chunk, so the body is cut short.
			new Thread(() -> { // sends the file's first chunk, then the connection drops
				try (Socket s = dropping.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
					while (!request.readLine().isEmpty())
						;
					s.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
							+ "f\r\nSQLite format 3\r\n").getBytes(StandardCharsets.US_ASCII));
				} catch (IOException e) {
				}
			}).start();
			// The service is only built, not created, so no sync thread runs; updateStockDb is
			// called directly and must report failure.
			CheckStockDBUpdate service = Robolectric.buildService(CheckStockDBUpdate.class).get();
			assertFalse(service.updateStockDb("http://finance.example/v1/files/financiald_stock.db", db.getPath()));
		}
		// A byte-for-byte comparison shows the cut download did not touch the installed file.
		assertArrayEquals(before, Files.readAllBytes(db.toPath()));
	}

	/** Runs the sync CheckStockDBUpdate starts (at each start of the menu) to its end. */
	private static void sync() throws Exception {
		// Creating the service starts its sync thread, and join waits up to 15 s for it. If it is
		// still running after that, the caller's assertions run anyway.
		CheckStockDBUpdate service = Robolectric.buildService(CheckStockDBUpdate.class).create().get();
		((Thread) ReflectionHelpers.getField(service, "syncThread")).join(15000);
	}

	@Test
	public void theTabGroupsShowTheirLists() throws Exception {
		// As on a phone: a list laid out before its rows arrive keeps no selection on its footer.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		TestSupport.login("13800138000", "abc123");
		MainActivity shell = open();
		// Tab tags are "tab1" to "tab3"; each tab's expected text is at index tab - 1.
		String[] shown = { "沪指震荡收涨 银行板块走强", "浦发银行", "晨会纪要：银行股估值修复" };
		for (int tab = 1; tab <= 3; tab++) {
			Activity list = page(shell, "tab" + tab);
			String text = shown[tab - 1];
			waitFor(() -> shows(list, text));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // its frames, before the next tab
		}
	}

	@Test
	public void withoutANetworkAnAlertOffersTheWirelessSettings() {
		ConnectivityManager networks = app().getSystemService(ConnectivityManager.class);
		// Every network type is marked DISCONNECTED, so open() shows the network alert, and
		// confirming it opens the wireless settings.
		for (NetworkInfo network : networks.getAllNetworkInfo())
			shadowOf(networks).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, network.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
		open();
		confirm("网络设置错误,请检查网络设置");
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
	}

	@Test
	public void aLogoutBroadcastClearsTheLoginAndClosesTheMainMenu() {
		TestSupport.login("13800138000", "abc123");
		open();
		// The logout broadcast is delivered by idling the looper. It clears the session and user
		// id, and starts MainMenuActivity with the finish action.
		app().sendBroadcast(new Intent("mobi.zenvitia.financiald.intent.action.LOGGED_OUT"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app().getSession().isLoggedIn());
		assertNull(UserPrefs.getUserId(prefs()));
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("android.action.finish", next.getAction());
	}

	@Test
	public void aUserWithoutAnAccountKeyIsLoadedAndToldSo() throws Exception {
		app().getSession().register("13700137000", "pw7777", "", null, null, null);
		TestSupport.login("13700137000", "pw7777"); // the server gives a new user no account key yet
		MainActivity shell = open();
		// The wait ends on the success toast. By then the progress dialog must already be
		// dismissed.
		waitFor(() -> app().getString(R.string.toast_user_data_load_success)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(shell.progressDialog.isShowing());
	}

	@Test
	public void theShellOpenedForAVersionUpdateCloses() {
		Intent update = new Intent("mobi.zenvitia.financiald.intent.action.VERIONS_UPDATE");
		// Creating and then destroying the shell with the update action must not throw; no
		// assertion is needed.
		Robolectric.buildActivity(MainActivity.class, update).create().destroy();
	}

	/**
	 * Opens MainActivity as its intent does. Robolectric's TabActivity hands out a TabHost of its
	 * own, so the layout's AnimationTabHost holds no tab and TabActivity.onPostCreate cannot select
	 * one here: that step is left out, and tabs are followed from their specs.
	 */
	private static MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
	}

	/** Whether a visible text of the screen is the text, after a layout pass. */
	private static boolean shows(Activity screen, String text) {
		View root = screen.getWindow().getDecorView();
		// The root is measured and laid out at exactly 480 by 1600, so sizes and visibility hold
		// without a real window.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
		return shows(root, text);
	}

	private static boolean shows(View view, String text) {
		// A depth-first search that stops at the first shown TextView whose text equals the given
		// text exactly. The loop checks for ViewGroup on every pass, so a leaf goes straight to
		// false.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
			return true;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (shows(((ViewGroup) view).getChildAt(i), text))
				return true;
		return false;
	}
}
