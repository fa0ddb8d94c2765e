package mobi.zenvitia.financiald;

import static mobi.zenvitia.financiald.TestSupport.app;
import static mobi.zenvitia.financiald.TestSupport.installStockDb;
import static mobi.zenvitia.financiald.TestSupport.login;
import static mobi.zenvitia.financiald.TestSupport.stock;
import static mobi.zenvitia.financiald.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ListView;

import java.time.Duration;

import mobi.zenvitia.financial.types.StockItem;
import mobi.zenvitia.financiald.ui.StockDetailsActivity;
import mobi.zenvitia.financiald.ui.ZiXun_YanJiu_Search;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FinanceServer;

/** The watch list tab ("selfstock"): its list, a stock opened from it, deleting one, its search bar. */
@RunWith(RobolectricTestRunner.class)
public class WatchListTest {
	@Before
	public void setUp() throws Exception {
		// start stops any earlier server and reads a fresh store, so one test's changes to a
		// user's watch array never reach the next test.
		FinanceServer.start();
	}

	@After
	public void tearDown() {
		// Clearing the proxy properties keeps later HTTP calls from going to a port that no longer
		// answers.
		FinanceServer.stop();
	}

	/** The side menu's "selfstock" entry, and the page of its tab. */
	private static IndividualShareListActivity openTab() throws Exception {
		SideMenu menu = new SideMenu();
		menu.click(R.string.selfstock, null);
		return menu.page();
	}

	private static int rows(IndividualShareListActivity page) {
		// The adapter count is read each time it is polled, because the list is filled by a
		// background load that finishes later.
		return page.stockListView.getAdapter().getCount();
	}

	@Test
	public void loadsTheUsersStocksKeepsThemLocallyAndReloadsOnRefresh() throws Exception {
		login("13800138000", "abc123");
		IndividualShareListActivity page = openTab();
		// The watchlist call answers one quote per key in the logged-in user's watch array, in
		// order, so 2 rows means both seeded keys loaded.
		waitFor(() -> rows(page) == 2);
		assertEquals("浦发银行", ((StockItem) page.stockListView.getAdapter().getItem(0)).getName());
		// Expects true for sz 000001 while the list shows it, whereas the delete test expects
		// false for a stock deleted through the list.
		assertTrue(app().removeStock(stock("000001", "sz")));

		// Dropping the first key on the server makes the next load return only the second stock,
		// so after the refresh broadcast the count goes from 2 to 1 and row 0 becomes 平安银行.
		FinanceServer.store().user("13800138000").getJSONArray("watch").remove(0);
		app().sendBroadcast(new Intent("mobi.zenvitia.financiald.intent.action.REFRESH_INVIDUALSHARE"));
		waitFor(() -> rows(page) == 1);
		assertEquals("平安银行", ((StockItem) page.stockListView.getAdapter().getItem(0)).getName());
	}

	@Test
	public void loggedOutOrOfflineTheListTellsSo() throws Exception {
		IndividualShareListActivity page = openTab();
		// Nobody has logged in yet, so the first load ends in this toast rather than in rows.
		waitFor(() -> "请先登录再查看自选股!".equals(ShadowToast.getTextOfLatestToast()));

		login("13800138000", "abc123");
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
		network.setDefaultNetworkActive(false);
		// Both the default network and the active network info are turned off before the refresh.
		network.setActiveNetworkInfo(null);
		app().sendBroadcast(new Intent("mobi.zenvitia.financiald.intent.action.REFRESH_INVIDUALSHARE"));
		waitFor(() -> page.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		// The failed refresh leaves the list empty, as the logged-out load did.
		assertEquals(0, rows(page));
	}

	@Test
	public void aTappedStockOpensItsDetailsWhoseButtonTogglesTheWatchList() throws Exception {
		login("13800138000", "abc123");
		IndividualShareListActivity page = openTab();
		waitFor(() -> rows(page) == 2);
		// A null view is enough for the click listener, which uses only the position; row 0 is the
		// first seeded stock.
		page.stockListView.performItemClick(null, 0, 0);
		Intent details = shadowOf(app()).getNextStartedActivity();
		assertEquals("浦发银行(600000)", details.getStringExtra("stockName"));
		assertEquals("sh", details.getStringExtra("stockMarket"));

		StockDetailsActivity stock = Robolectric.buildActivity(StockDetailsActivity.class, details).setup().get();
		Button toggle = (Button) stock.findViewById(R.id.addSelbtn);
		// The label comes from the stockstate call, whose inWatchlist is true because sh600000 is
		// in this user's watch array.
		waitFor(() -> "删除自选".equals(toggle.getText().toString()));
		toggle.performClick();
		waitFor(() -> "加入自选".equals(toggle.getText().toString()));
		// Each click sends the watch call, which removes the key if present or adds it if absent;
		// the toast is the answer's title followed by its message.
		assertEquals("浦发银行已从自选股删除", ShadowToast.getTextOfLatestToast());
		toggle.performClick();
		waitFor(() -> "删除自选".equals(toggle.getText().toString()));
		assertEquals("浦发银行已加入自选股", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLongPressDeletesTheStockAndTheListReloadsWithoutIt() throws Exception {
		login("13800138000", "abc123");
		IndividualShareListActivity page = openTab();
		waitFor(() -> rows(page) == 2);
		page.stockListView.getOnItemLongClickListener().onItemLongClick(page.stockListView, null, 0, 0);
		// Item 0 of the long-press dialog is the delete entry.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		waitFor(() -> rows(page) == 1);
		assertEquals("浦发银行已从自选股删除", ShadowToast.getTextOfLatestToast());
		// Watch keys are market plus code, so only sz000001 remains after deleting sh 600000.
		assertEquals("[\"sz000001\"]", FinanceServer.store().user("13800138000").getJSONArray("watch").toString());
		assertFalse(app().removeStock(stock("600000", "sh")));
	}

	@Test
	public void aLongPressedRowOffersTheDeleteDialogAndOpensNoDetails() throws Exception {
		login("13800138000", "abc123");
		IndividualShareListActivity page = openTab();
		waitFor(() -> rows(page) == 2);
		ListView list = TestSupport.laidOut(page.stockListView);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
		// Idling for twice the long-press timeout runs the pending long-press check of the down
		// event at (100, 20), inside the first row of the laid-out list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		list.dispatchTouchEvent(MotionEvent.obtain(0, ViewConfiguration.getLongPressTimeout() * 2L, MotionEvent.ACTION_UP, 100, 20, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// No screen was started, so the release after a long press was not taken as a tap on the
		// row.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void theSearchBarSuggestsLocalStocksByTypeAndOpensAStockOrTheResearchSearch() throws Exception {
		// The copied database lets the search bar find stocks without downloading one.
		installStockDb();
		IndividualShareListActivity page = openTab();
		page.findViewById(R.id.rightMenuButton).performClick();
		page.searchInput.setText("浦发");
		// Setting the text fills the suggestion list at once; 浦发 matches one row.
		assertEquals(1, page.dbListView.getAdapter().getCount());
		page.dbListView.performItemClick(null, 0, 0);
		Intent stock = shadowOf(app()).getNextStartedActivity();
		assertEquals(StockDetailsActivity.class.getName(), stock.getComponent().getClassName());
		assertEquals("浦发银行(600000)", stock.getStringExtra("stockName"));

		page.findViewById(R.id.search_more).performClick();
		// Type 0 switches the search to 资讯, so the same suggestion row now opens the research
		// search with Index 0 and the stock's code as Key.
		page.typeListView.performItemClick(null, 0, 0);
		assertEquals("资讯", page.searchInput.getHint().toString());
		page.dbListView.performItemClick(null, 0, 0);
		Intent research = shadowOf(app()).getNextStartedActivity();
		assertEquals(ZiXun_YanJiu_Search.class.getName(), research.getComponent().getClassName());
		assertEquals(0, research.getIntExtra("Index", -1));
		assertEquals("600000", research.getStringExtra("Key"));
		// The search button sends the same code as Key.
		page.searchButton.performClick();
		assertEquals("600000", shadowOf(app()).getNextStartedActivity().getStringExtra("Key"));

		page.searchInput.setText("");
		// With empty input the search button closes the search bar and shows the menu button
		// again.
		page.searchButton.performClick();
		assertEquals(View.GONE, page.findViewById(R.id.search_ryt).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.rightMenuButton).getVisibility());
	}
}
