/*
 * Robolectric tests cover the side menu's 财经资讯 page, NewsListActivity, against a local
 * FinanceServer. setUp starts the server, sets the news category to 股市 and turns on touch mode.
 * newsTab starts the menu's tab page and waits for its first load through waitForList.
 * NewsGroupsTest and NewsSearchTest reuse both helpers, so they are package-static. The tests
 * check paging, an opened article greyed out, rendered and saved as recent, and a category change
 * made from the menu or from SettingActivity.
 */
package mobi.zenvitia.financiald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import mobi.zenvitia.financial.types.NewsItem;
import mobi.zenvitia.financial.types.RecentItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import standin.FinanceServer;

/** The news tab of the side menu (资讯): its pages, an opened article and a change of category. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
	@Before
	public void setUp() throws Exception {
		FinanceServer.start();
		TestSupport.app().setZixunTag("股市");
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	@After
	public void tearDown() {
		FinanceServer.stop();
	}

	/** The page the menu's 财经资讯 tab holds, once its first load is done. */
	static NewsListActivity newsTab(SideMenu menu) {
		NewsListActivity list = TestSupport.start(menu.tab(R.string.myinfomation));
		waitForList(list);
		return list;
	}

	/**
	 * Completion is judged by the loader no longer loading, not by a row count, since counts
	 * differ by category.
	 */
	static void waitForList(final NewsListActivity list) {
		TestSupport.waitFor(() -> !list.loader.isLoading());
	}

	private static String title(NewsListActivity list) {
		return ((TextView) list.findViewById(R.id.titleView)).getText().toString();
	}

	@Test
	public void listShowsTheCategoryAndLoadsTenMoreAtTheEnd() {
		NewsListActivity list = newsTab(new SideMenu());
		assertEquals("财经资讯-股市", title(list));
		assertEquals(10, list.newsAdapter.getCount());
		assertEquals("沪指震荡收涨 银行板块走强", ((NewsItem) list.newsAdapter.getItem(0)).getTitle());

		// Scrolling to the last row loads the next page. Only one more 股市 item exists, so 10 rows
		// become 11.
		list.newsList.setSelection(list.newsList.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		waitForList(list);
		assertEquals(11, list.newsAdapter.getCount());
		assertEquals("沪深300指数周线三连阳", ((NewsItem) list.newsAdapter.getItem(10)).getTitle());
	}

	@Test
	public void openedArticleTurnsGreyShowsAndIsSavedAsRecent() {
		NewsListActivity list = newsTab(new SideMenu());
		// Tapping row 1 turns its title to the colour checked below once the looper has run, and
		// starts an intent carrying ItemId 1002.
		shadowOf(list.newsList).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		TextView row = (TextView) list.newsList.getChildAt(1).findViewById(R.id.itemTitle);
		assertEquals(0xFF888888, row.getCurrentTextColor());

		Intent open = shadowOf(TestSupport.app()).getNextStartedActivity();
		assertEquals(1002L, open.getLongExtra("ItemId", 0));
		// A NewsActivity built from that intent renders headline, date and body. It also saves a
		// RecentItem of type 资讯 at the head of the cache.
		final NewsActivity article = Robolectric.buildActivity(NewsActivity.class, open).setup().get();
		final WebView web = (WebView) article.findViewById(R.id.web);
		TestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("北向资金净买入超40亿元") && page.contains("2024-05-20") && page.contains("招商银行获加仓"));

		RecentItem recent = (RecentItem) TestSupport.app().loadCachedList().get(0);
		assertEquals(1002L, recent.typeId);
		assertEquals("北向资金净买入超40亿元", recent.title);
		assertEquals("资讯", recent.type);
	}

	@Test
	public void categoryFromMenuOrSettingsReloadsTheList() {
		SideMenu menu = new SideMenu();
		NewsListActivity list = newsTab(menu);
		// Picking 宏观 from the menu reloads in place with 2 rows and a new title.
		menu.click(R.string.myinfomation, "宏观");
		waitForList(list);
		assertEquals("财经资讯-宏观", title(list));
		assertEquals(2, list.newsAdapter.getCount());
		assertEquals("4月CPI同比上涨0.3%", ((NewsItem) list.newsAdapter.getItem(0)).getTitle());

		// Tapping row 0 of the settings list for TAB_PRIMARY adds 股市. The test finishes and pauses
		// the screen and drains the looper before waiting, after which the title joins both
		// categories.
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class,
				new Intent().putExtra("activity_Id", Foursquared.TAB_PRIMARY)).setup();
		final SettingActivity settings = controller.get();
		TestSupport.waitFor(() -> settings.adapter.getCount() == 3);
		shadowOf(settings.getListView()).performItemClick(0);
		settings.finish();
		controller.pause();
		shadowOf(Looper.getMainLooper()).idle();
		waitForList(list);
		assertEquals("财经资讯-股市,宏观", title(list));
		assertEquals(10, list.newsAdapter.getCount());
		// the last row, the footer, loads the rest
		shadowOf(list.newsList).performItemClick(list.newsList.getCount() - 1);
		waitForList(list);
		// The combined categories give 11 股市 plus 2 宏观 items, so after the first 10 rows the
		// footer loads the remaining 3, making 13.
		assertEquals(13, list.newsAdapter.getCount());
	}
}
