/*
 * Robolectric tests drive the report list page that the side menu opens for a records category,
 * against a local FinanceServer whose Store JSON a test may extend before the page loads. setUp
 * starts the server and keeps its Store, and tearDown stops it. openList selects a category
 * through the SideMenu, then starts that tab's page by hand through the main activity's
 * LocalActivityManager. Loads finish asynchronously, so the tests poll with waitFor before
 * asserting. They cover paging through a category, switching category, load failure and empty
 * results, a category chosen mid-load, and the search bar's suggestions and targets.
 */
package mobi.zenvitia.financiald;

import static mobi.zenvitia.financiald.TestSupport.app;
import static mobi.zenvitia.financiald.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import mobi.zenvitia.financial.types.NewsItem;
import mobi.zenvitia.financial.types.RecentItem;
import mobi.zenvitia.financiald.ui.StockDetailsActivity;
import mobi.zenvitia.financiald.ui.ZiXun_YanJiu_Search;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.FinanceServer;
import standin.Store;

/** The report list (内参报告) of a record category from the side menu and its search bar. */
@RunWith(RobolectricTestRunner.class)
public class NeicanListTest {
	/**
	 * The server's data, which a test edits before opening a page so that the page's first load
	 * sees the change.
	 */
	private Store store;
	private SideMenu menu;

	@Before
	public void setUp() throws Exception {
		store = FinanceServer.start();
		menu = new SideMenu();
	}

	@After
	public void tearDown() {
		FinanceServer.stop();
	}

	/** The page of the side menu's records category, started as the tab host starts it. */
	private NeicanListActivity openList(String category) {
		// Clicking the records entry with a category selects that category, and currentTab then
		// names the tab that shows it.
		menu.click(R.string.errorrecord, category);
		String tag = menu.currentTab();
		// The tab's page is started through the main activity's LocalActivityManager with the
		// intent TestSupport.tab builds for that tag; getContext on the returned window yields the
		// activity itself.
		return (NeicanListActivity) menu.main.getLocalActivityManager().startActivity(tag, TestSupport.tab(menu.main, tag))
				.getContext();
	}

	private static String title(NeicanListActivity list) {
		return ((TextView) list.findViewById(R.id.titleView)).getText().toString();
	}

	@Test
	public void categoryListsItsReportsPageByPageAndReloadsOnAnotherCategory() throws Exception {
		// Nine more 晨会 reports, ids 2101 to 2109, are appended to the store's report array, so the
		// category spans more than one page.
		for (int i = 1; i <= 9; i++)
			store.data().getJSONObject("articles").getJSONArray("report").put(new JSONObject().put("id", 2100 + i)
					.put("tag", "晨会").put("title", "晨会纪要" + i).put("source", "研究所").put("date", "2024-04-0" + i));
		final NeicanListActivity list = openList("晨会");
		assertEquals("内参报告-晨会", title(list));
		// The first page holds 10 rows and the category now has 11, so the footer click at
		// position 10, right after those rows, fetches the one left: 晨会纪要9.
		waitFor(() -> list.newsAdapter.getCount() == 10);
		assertEquals("晨会纪要：银行股估值修复", ((NewsItem) list.newsAdapter.getItem(0)).getTitle());
		list.newsList.performItemClick(list.footerView, 10, 0);
		waitFor(() -> list.newsAdapter.getCount() == 11);
		assertEquals("晨会纪要9", ((NewsItem) list.newsAdapter.getItem(10)).getTitle());

		// Tapping position 1 opens the report with id 2002 in NeicanActivity and puts its title
		// first in the recent cache.
		list.newsList.performItemClick(null, 1, 0);
		Intent report = shadowOf(app()).getNextStartedActivity();
		assertEquals(NeicanActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(2002L, report.getLongExtra("ItemId", 0));
		assertEquals("晨会纪要：市场情绪回暖", ((RecentItem) app().loadCachedList().get(0)).title);

		// Choosing 策略 while this page is up reloads the same activity instance, giving one row and
		// a new title.
		menu.click(R.string.errorrecord, "策略");
		waitFor(() -> list.newsAdapter.getCount() == 1);
		assertEquals("内参报告-策略", title(list));
		assertEquals("五月策略：关注高股息资产", ((NewsItem) list.newsAdapter.getItem(0)).getTitle());

		// The logout broadcast only takes effect once the main looper runs, and it then finishes
		// the page.
		app().sendBroadcast(new Intent("mobi.zenvitia.financiald.intent.action.LOGGED_OUT"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.isFinishing());
	}

	@Test
	public void failedOrEmptyLoadsTellTheUser() throws Exception {
		// The server is stopped before the page opens, so the first load fails. The test expects a
		// toast, no footer and no rows, with the empty view carrying the same message.
		FinanceServer.stop();
		final NeicanListActivity list = openList("行业研究");
		waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.newsList.getFooterViewsCount());
		assertEquals(0, list.newsAdapter.getCount());
		TextView empty = (TextView) list.findViewById(R.id.emptyText);
		assertEquals("网络连接失败，请稍后重试", empty.getText().toString());

		// After a restart, setting the tag to 宏观 and sending the neicanrefresh broadcast triggers
		// a new load, and the empty text changes to 暂无数据.
		FinanceServer.start();
		app().setNeicanTag("宏观");
		app().sendBroadcast(new Intent("mobi.zenvitia.financiald.intent.action.neicanrefresh"));
		waitFor(() -> "暂无数据".equals(empty.getText().toString()));
	}

	@Test
	public void aCategoryChosenWhileALoadRunsLoadsInsteadOfTheOldOne() throws Exception {
		final NeicanListActivity list;
		// Both clicks happen inside this block, so the 晨会 request is still pending when 策略 is
		// picked. The assertions then require the 策略 result to be what the page shows.
		synchronized (store) { // the server answers no request until the new category is chosen
			list = openList("晨会");
			menu.click(R.string.errorrecord, "策略");
		}
		// The test waits for the loader to go idle rather than for a row count, so a late 晨会 page
		// would still be caught by the checks below.
		waitFor(() -> !list.loader.isLoading());
		assertEquals(1, list.newsAdapter.getCount());
		assertEquals("五月策略：关注高股息资产", ((NewsItem) list.newsAdapter.getItem(0)).getTitle());
		assertEquals("内参报告-策略", title(list));
	}

	@Test
	public void searchBarSuggestsStocksAndOpensStockOrSearch() throws Exception {
		// Installs the stock database that the search bar's suggestions are drawn from.
		TestSupport.installStockDb();
		NeicanListActivity list = openList("晨会");
		list.findViewById(R.id.rightMenuButton).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.search_ryt).getVisibility());

		// Typing 浦发 makes the suggestion list visible with exactly one stock.
		list.searchInput.setText("浦发");
		ListView suggestions = (ListView) list.findViewById(R.id.zixun_db_list);
		assertEquals(View.VISIBLE, suggestions.getVisibility());
		assertEquals(1, suggestions.getAdapter().getCount());

		list.findViewById(R.id.search_more).performClick();
		ListView types = (ListView) list.findViewById(R.id.search_type_list);
		assertEquals(View.VISIBLE, types.getVisibility());
		// Type position 2 sets the hint to 个股, and a tapped suggestion then opens
		// StockDetailsActivity with code 600000 and market sh.
		types.performItemClick(null, 2, 0);
		assertEquals("个股", list.searchInput.getHint().toString());
		suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
		Intent stock = shadowOf(app()).getNextStartedActivity();
		assertEquals(StockDetailsActivity.class.getName(), stock.getComponent().getClassName());
		assertEquals("600000", stock.getStringExtra("stockCode"));
		assertEquals("sh", stock.getStringExtra("stockMarket"));

		list.findViewById(R.id.search_more).performClick();
		// With type position 1 the same suggestion opens ZiXun_YanJiu_Search instead, passing
		// Index 1 and the code as Key, so the chosen type decides the target.
		types.performItemClick(null, 1, 0);
		suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
		Intent research = shadowOf(app()).getNextStartedActivity();
		assertEquals(ZiXun_YanJiu_Search.class.getName(), research.getComponent().getClassName());
		assertEquals(1, research.getIntExtra("Index", -1));
		assertEquals("600000", research.getStringExtra("Key"));

		// The title bar's search_btnbb opens SearchActivity whatever the bar holds.
		list.findViewById(R.id.search_btnbb).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}
}
