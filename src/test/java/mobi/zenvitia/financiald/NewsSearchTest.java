/*
 * Robolectric tests exercise the news page's search bar, the ZiXun_YanJiu_Search screen it opens,
 * and the global search button. setUp starts the server, sets the category to 股市, installs the
 * stock database and opens a loaded news page in list. research builds a search screen and waits
 * until it settles. result reads the QuoteItem at a row, and searchLoading treats a hidden result
 * list as a search still running. The tests cover suggestions and type choice, paging and opening
 * results by their type, a second search typed on the screen, receiver cleanup, and the messages
 * for no network, no hits and an empty keyword.
 */
package mobi.zenvitia.financiald;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import mobi.zenvitia.financial.types.QuoteItem;
import mobi.zenvitia.financiald.ui.ZiXun_YanJiu_Search;
import mobi.zenvitia.financiald.util.ActionNames;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import standin.FinanceServer;

/** The news page's search bar, the research search it opens, and the global search button. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {
	/**
	 * The loaded news page that setUp opens for each test.
	 */
	private NewsListActivity list;

	@Before
	public void setUp() throws Exception {
		FinanceServer.start();
		TestSupport.app().setZixunTag("股市");
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		TestSupport.installStockDb();
		list = NewsListTest.newsTab(new SideMenu());
	}

	@After
	public void tearDown() {
		FinanceServer.stop();
	}

	private static ZiXun_YanJiu_Search research(Intent intent) {
		final ZiXun_YanJiu_Search search = Robolectric.buildActivity(ZiXun_YanJiu_Search.class, intent).setup().get();
		// The screen settles in one of two ways: results shown with searching_id gone, or no hits,
		// where searching_id stays visible and the empty text reads 没有找到相关结果.
		TestSupport.waitFor(() -> search.findViewById(R.id.searching_id).getVisibility() == View.GONE
				|| ((TextView) search.findViewById(R.id.emptyText)).getText().toString().equals("没有找到相关结果"));
		return search;
	}

	private static QuoteItem result(ZiXun_YanJiu_Search search, int row) {
		return (QuoteItem) ((ListView) search.findViewById(R.id.searchResultList)).getItemAtPosition(row);
	}

	@Test
	public void searchBarSuggestsPicksTypeAndShowsResearchResultsPageByPage() {
		list.findViewById(R.id.rightMenuButton).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.search_ryt).getVisibility());
		// Typing 银行 suggests 3 stocks. Tapping row 0 opens a research search with Key 600000 and
		// Index 0, the default type.
		list.searchInput.setText("银行");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.searchResultList.getCount());
		shadowOf(list.searchResultList).performItemClick(0);
		Intent suggested = TestSupport.nextStarted();
		assertEquals("600000", suggested.getStringExtra("Key"));
		assertEquals(0, suggested.getIntExtra("Index", -1));

		list.findViewById(R.id.search_more).performClick();
		ListView types = (ListView) list.findViewById(R.id.search_type_list);
		// Type position 2 sets the hint to 个股, and submitting 00 carries Index 2, the type's
		// position.
		shadowOf(types).performItemClick(2);
		assertEquals("个股", list.searchInput.getHint().toString());
		list.searchInput.setText("00");
		list.findViewById(R.id.search_btn).performClick();
		Intent submitted = TestSupport.nextStarted();
		assertEquals(2, submitted.getIntExtra("Index", -1));

		final ZiXun_YanJiu_Search search = research(submitted);
		final ListView results = (ListView) search.findViewById(R.id.searchResultList);
		// Scrolling to the end loads the next page. The test waits for 13 rows and a visible list,
		// and the row at 11 has id 3006.
		results.setSelection(results.getCount() - 1);
		TestSupport.waitFor(() -> results.getAdapter().getCount() == 13 && !searchLoading(search));
		assertEquals("3006", result(search, 11).id);
		// each result opens by its type: 资讯, 内参, 热门
		shadowOf(results).performItemClick(0);
		assertEquals(NewsActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		// Each row is selected and the looper idled before the click, so that the row exists. Row
		// 7 opens report 2001 in NeicanActivity and row 11 opens hot item 3006.
		results.setSelection(7);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(results).performItemClick(7);
		Intent report = TestSupport.nextStarted();
		assertEquals(NeicanActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(2001L, report.getLongExtra("ItemId", 0));
		results.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(results).performItemClick(11);
		Intent hot = TestSupport.nextStarted();
		assertEquals(HotNewsActivity.class.getName(), hot.getComponent().getClassName());
		assertEquals(3006L, hot.getLongExtra("ItemId", 0));

		// the title bar's search button opens the search screen
		list.findViewById(R.id.search_btnbb).performClick();
		assertEquals(SearchActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}

	/**
	 * True while the result list is not visible, the state the screen holds during a search.
	 */
	private static boolean searchLoading(ZiXun_YanJiu_Search search) {
		return search.findViewById(R.id.searchResultList).getVisibility() != View.VISIBLE;
	}

	@Test
	public void researchSearchAfterTypingShowsItsResultsNotTheSuggestions() {
		final ZiXun_YanJiu_Search search = research(new Intent(list, ZiXun_YanJiu_Search.class)
				.putExtra("Index", 0).putExtra("Key", "银行"));
		((TextView) search.findViewById(R.id.serchText)).setText("沪指");
		search.findViewById(R.id.search_btn).performClick();
		TestSupport.waitFor(() -> !searchLoading(search));
		assertEquals("1001", result(search, 0).id);
		assertEquals(View.GONE, search.findViewById(R.id.db_list).getVisibility());
	}

	@Test
	public void researchSearchStopsTakingRefreshesOnceClosed() {
		Intent refresh = new Intent(ActionNames.ACTION_REFRESH);
		// Counts the receivers for ACTION_REFRESH before the screen exists. After a full pause,
		// stop and destroy, the count must be back to this value.
		int before = shadowOf(TestSupport.app()).getReceiversForIntent(refresh).size();
		ActivityController<ZiXun_YanJiu_Search> screen = Robolectric.buildActivity(ZiXun_YanJiu_Search.class,
				new Intent(list, ZiXun_YanJiu_Search.class).putExtra("Index", 0).putExtra("Key", "银行")).setup();
		TestSupport.waitFor(() -> !searchLoading(screen.get()));
		screen.pause().stop().destroy();
		assertEquals(before, shadowOf(TestSupport.app()).getReceiversForIntent(refresh).size());
	}

	@Test
	public void emptyKeywordNoNetworkAndNoHitsEachShowTheirMessage() {
		list.findViewById(R.id.rightMenuButton).performClick();
		list.searchInput.setText("晨会");
		// With no active network the search button shows a toast and starts no activity.
		shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		list.findViewById(R.id.search_btn).performClick();
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(TestSupport.app()).getNextStartedActivity());

		ZiXun_YanJiu_Search search = research(new Intent(list, ZiXun_YanJiu_Search.class)
				.putExtra("Index", 0).putExtra("Key", "没有这样的新闻"));
		// A keyword with no hits leaves searching_id visible alongside the no-results text.
		// Clearing the keyword and searching then raises the 请输入搜索关键字 alert.
		assertEquals(View.VISIBLE, search.findViewById(R.id.searching_id).getVisibility());
		assertEquals("没有找到相关结果", ((TextView) search.findViewById(R.id.emptyText)).getText().toString());
		((TextView) search.findViewById(R.id.serchText)).setText("");
		search.findViewById(R.id.search_btn).performClick();
		assertEquals("请输入搜索关键字", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
