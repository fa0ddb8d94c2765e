/*
 * Robolectric tests that drive the stock comments tab, the stock screen MystockwithScrollActivity
 * and the tabs of StockDetailsActivity against FinanceServer, which is started before each test
 * and stopped after it. Each test builds its screen from the stock() intent for code 600000 on
 * market sh. Background loads finish on their own time, so the tests poll with waitFor until
 * lists, text views or WebView loads are filled, and only then assert. Some tests edit the
 * server's store before building a screen, or shorten a timeout field so the chart's timeout page
 * appears within the test.
 */
package mobi.zenvitia.financiald;

import static mobi.zenvitia.financiald.TestSupport.app;
import static mobi.zenvitia.financiald.TestSupport.installStockDb;
import static mobi.zenvitia.financiald.TestSupport.login;
import static mobi.zenvitia.financiald.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Set;

import mobi.zenvitia.financial.types.ArticleItem;
import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.QuoteItem;
import mobi.zenvitia.financiald.ui.IndividualStockCommandsActivity;
import mobi.zenvitia.financiald.ui.IndividualStockDetailActivity;
import mobi.zenvitia.financiald.ui.QuotationActivity;
import mobi.zenvitia.financiald.ui.StockCommentActivity;
import mobi.zenvitia.financiald.ui.StockDetailsActivity;
import mobi.zenvitia.financiald.util.PriceFormatter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.FinanceServer;

/** The stock comments tab ("mystock") and the stock detail screens. */
@RunWith(RobolectricTestRunner.class)
public class StockPagesTest {

	@Before
	public void setUp() throws Exception {
		// The server's lifetime spans one test, between this call and the stop in tearDown.
		FinanceServer.start();
	}

	@After
	public void tearDown() {
		FinanceServer.stop();
	}

	/**
	 * Holds the three extras every stock screen reads: code, display name and market. The
	 * unknown-stock test reuses it with stockCode replaced.
	 */
	private static Intent stock(Class<?> screen) {
		return new Intent(app(), screen).putExtra("stockCode", "600000").putExtra("stockName", "浦发银行(600000)")
				.putExtra("stockMarket", "sh");
	}

	/**
	 * Searching from the decor view finds ids anywhere in the activity's window.
	 */
	private static String text(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		// The id must belong to a TextView: a different view type throws ClassCastException, and
		// an id missing from the tree throws NullPointerException.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theCommentsTabListsCommentsShowsOneAndSearchesStocks() throws Exception {
		SideMenu menu = new SideMenu();
		// Opens the mystock entry, which has no sub item.
		menu.click(R.string.mystock, null);
		StockCommentActivity page = menu.page();
		ListView comments = (ListView) page.findViewById(R.id.stockcommentList);
		waitFor(() -> comments.getAdapter().getCount() == 5);
		// Clicking a comment shows it in a dialog rather than starting a screen; the message is
		// trimmed so whitespace around the comment body does not matter.
		shadowOf(comments).performItemClick(1);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("贵州茅台：直销占比提升", shadowOf(shown).getTitle().toString());
		assertEquals("直销渠道收入占比继续提升，盈利能力增强。", shadowOf(shown).getMessage().toString().trim());

		// The database must be installed before typing, because db_list is filtered from it as the
		// text changes.
		installStockDb();
		page.findViewById(R.id.rightMenuButton).performClick();
		((EditText) page.findViewById(R.id.serchText)).setText("银行");
		ListView found = (ListView) page.findViewById(R.id.db_list);
		// Three matches are listed before search is pressed, so filtering happens on text input
		// alone.
		assertEquals(3, found.getAdapter().getCount());
		page.findViewById(R.id.search_btn).performClick();
		// Search shows commsPrgOuter while it runs; waiting for GONE means the search has
		// finished.
		waitFor(() -> page.findViewById(R.id.commsPrgOuter).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, found.getVisibility());
		// Row 2 opens stock 000001 on sz; afterwards the comments list is visible again.
		shadowOf(found).performItemClick(2);
		Intent stock = shadowOf(app()).getNextStartedActivity();
		assertEquals("000001", stock.getStringExtra("stockCode"));
		assertEquals("sz", stock.getStringExtra("stockMarket"));
		assertEquals(View.VISIBLE, comments.getVisibility());

		((EditText) page.findViewById(R.id.serchText)).setText("不存在");
		page.findViewById(R.id.search_btn).performClick();
		// A term with no match ends in the no_search_text toast, which arrives asynchronously.
		waitFor(() -> page.getString(R.string.no_search_text).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theStockScreenShowsQuoteChartPagedArticlesF10AndCommentsAndTogglesTheWatchList() throws Exception {
		// Twelve articles on the stock: a page of 10, then the rest.
		for (int i = 0; i < 10; i++)
			FinanceServer.store().data().getJSONObject("articles").getJSONArray("news").put(new JSONObject().put("id", 1100 + i).put("tag", "股市").put("code", "600000").put("title", "浦发" + i)
					.put("source", "证券时报").put("date", "2024-05-0" + i).put("content", "<p>浦发</p>"));
		// Login is needed for the watch-list button to reflect this user's list, where 600000 is
		// already present.
		login("13800138000", "abc123");
		MystockwithScrollActivity page = Robolectric.buildActivity(MystockwithScrollActivity.class,
				stock(MystockwithScrollActivity.class)).setup().get();
		ListView articles = (ListView) page.findViewById(R.id.listView1);
		WebView chart = (WebView) page.findViewById(R.id.chartWeb);
		// Eleven rows means ten articles plus one extra row. Clicking that row at position 10
		// loads the remaining two articles, which gives thirteen rows.
		waitFor(() -> articles.getAdapter().getCount() == 11 && "删除自选".equals(text(page, R.id.addSelbtn))
				&& "7.48".equals(text(page, R.id.nowprice)) && shadowOf(chart).getLastLoadedUrl() != null);
		// The current price is red and the low uses colorOf(-1), the colour PriceFormatter gives a
		// negative direction.
		assertEquals(Color.RED, ((TextView) page.findViewById(R.id.nowprice)).getCurrentTextColor());
		assertEquals("1.49%", text(page, R.id.updownpersent));
		assertEquals(PriceFormatter.colorOf(-1), ((TextView) page.findViewById(R.id.low_pric)).getCurrentTextColor());
		// Volume and amount are shown scaled to 万 (10^4) and 亿 (10^8) with two decimals.
		assertEquals("56.32万", text(page, R.id.total_vol));
		assertEquals("4.20亿", text(page, R.id.total_pric));
		assertEquals("http://finance.example/v1/chart?market=sh&code=600000", shadowOf(chart).getLastLoadedUrl());
		shadowOf(articles).performItemClick(10);
		waitFor(() -> articles.getAdapter().getCount() == 13);
		// The comments list and the F10 page load separately from the articles, so they are
		// awaited on their own.
		waitFor(() -> ((ListView) page.findViewById(R.id.stockcommentList)).getAdapter().getCount() == 2
				&& shadowOf((WebView) page.findViewById(R.id.f10web)).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf((WebView) page.findViewById(R.id.f10web)).getLastLoadDataWithBaseURL().data
				.contains("上海浦东发展银行股份有限公司"));

		// Each click asks for confirmation first; only the positive button changes the list.
		page.findViewById(R.id.addSelbtn).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(page.getString(R.string.del_option_title), shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The label flips once the server has answered, and a toast names the stock.
		waitFor(() -> "加入自选".equals(text(page, R.id.addSelbtn)));
		assertEquals("浦发银行已从自选股删除", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.addSelbtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除自选".equals(text(page, R.id.addSelbtn)));
		assertEquals("浦发银行已加入自选股", ShadowToast.getTextOfLatestToast());

		// The chart page starts and does not finish (20 s, shortened here): the timeout page shows.
		page.delayMillis = 100;
		// The shadow WebView never runs pages, so the client callback is called by hand to start
		// the timer.
		shadowOf(chart).getWebViewClient().onPageStarted(chart, shadowOf(chart).getLastLoadedUrl(), null);
		waitFor(() -> shadowOf(chart).getLastLoadDataWithBaseURL() != null);
		// When the timeout fires, the error page is loaded as data, which shows up in
		// getLastLoadDataWithBaseURL.
		assertTrue(shadowOf(chart).getLastLoadDataWithBaseURL().data.contains(page.getString(R.string.quote_network_error)));
	}

	@Test
	public void theStockScreensPagesSwipeItsHintGoesForGoodAndARowOpensByType() {
		MystockwithScrollActivity page = Robolectric.buildActivity(MystockwithScrollActivity.class,
				stock(MystockwithScrollActivity.class)).setup().get();
		assertEquals("走势", text(page, R.id.viewflowindic));
		View flow = page.findViewById(R.id.viewflow);
		// A drag from x 400 to x 100 moves the flow forward one page, so the indicator changes
		// from the first title to the second.
		flow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 300, 300, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals("资讯", text(page, R.id.viewflowindic));

		View hint = page.findViewById(R.id.hint_panel);
		assertEquals(View.VISIBLE, hint.getVisibility());
		// Dismissing the hint is remembered beyond this activity: the fresh instance built below
		// starts with the panel already gone.
		hint.performClick();
		assertEquals(View.GONE, hint.getVisibility());
		View nextHint = Robolectric.buildActivity(MystockwithScrollActivity.class, stock(MystockwithScrollActivity.class))
				.setup().get().findViewById(R.id.hint_panel);
		assertEquals(View.GONE, nextHint.getVisibility());

		ListView articles = (ListView) page.findViewById(R.id.listView1);
		// With no articles added by the test, the server has three rows for this stock.
		waitFor(() -> articles.getAdapter().getCount() == 3);
		// Row 1 is a report, so it opens NeicanActivity with its id as ItemId instead of a plain
		// article screen.
		shadowOf(articles).performItemClick(1);
		Intent report = shadowOf(app()).getNextStartedActivity();
		assertEquals(NeicanActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(2001L, report.getLongExtra("ItemId", 0));
	}

	@Test
	public void theF10PageKeepsTheProfilesMarkupAndAnEmptyProfileSaysNoData() {
		MystockwithScrollActivity page = Robolectric.buildActivity(MystockwithScrollActivity.class,
				stock(MystockwithScrollActivity.class)).setup().get();
		WebView f10 = (WebView) page.findViewById(R.id.f10web);
		waitFor(() -> shadowOf(f10).getLastLoadDataWithBaseURL() != null);
		// The leading <p> shows that the profile's HTML reaches the WebView as markup rather than
		// as escaped text.
		assertTrue(shadowOf(f10).getLastLoadDataWithBaseURL().data.contains("<p>上海浦东发展银行股份有限公司"));

		// A server answer with no profile pages at all.
		new StockLoadTask(page, page).onPostExecute(new ItemList());
		// An empty result shows no_data inside the F10 progress container instead of leaving it
		// spinning.
		assertEquals(page.getString(R.string.no_data), text(page.findViewById(R.id.f10progessbarOuter), R.id.emptyText));
	}

	@Test
	public void aChartPageRedirectedBeforeItFinishesLeavesNoTimeoutTimerRunning() {
		MystockwithScrollActivity page = Robolectric.buildActivity(MystockwithScrollActivity.class,
				stock(MystockwithScrollActivity.class)).setup().get();
		WebView chart = (WebView) page.findViewById(R.id.chartWeb);
		WebViewClient client = shadowOf(chart).getWebViewClient();
		// Threads are captured beforehand so the timer that onPageStarted creates can be told
		// apart by java.util.Timer's default "Timer-" name.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		client.onPageStarted(chart, "http://finance.example/v1/chart?market=sh&code=600000", null);
		Thread first = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).findFirst().get();
		// A second start for the redirected URL comes before any finish.
		client.onPageStarted(chart, "http://finance.example/v1/chart?market=sh&code=600000&day=1", null);
		client.onPageFinished(chart, "http://finance.example/v1/chart?market=sh&code=600000&day=1");
		// Finishing the redirected page must also stop the timer from the first start, so that
		// first thread has to end.
		waitFor(() -> !first.isAlive());
	}

	/** StockDetailsActivity's tab with that title, as its TabHost would embed it. */
	private static <T extends android.app.Activity> T detailTab(Class<T> screen, String title) {
		// The StockDetailsActivity is built only for its TabHost; each tab's content intent is
		// then run as a separate activity.
		TabHost tabs = Robolectric.buildActivity(StockDetailsActivity.class, stock(StockDetailsActivity.class)).setup()
				.get().getTabHost();
		return Robolectric.buildActivity(screen, shadowOf(shadowOf(tabs).getSpecByTag(title)).getContentAsIntent())
				.setup().get();
	}

	@Test
	public void theQuotationTabColoursTheQuoteAgainstThePreviousCloseLoadsTheChartAndTimesOut() {
		QuotationActivity quote = detailTab(QuotationActivity.class, "走势");
		WebView chart = (WebView) quote.findViewById(R.id.chartWeb);
		// Waits for both the quote and the chart URL, which load independently.
		waitFor(() -> "7.48".equals(text(quote, R.id.nowprice)) && shadowOf(chart).getLastLoadedUrl() != null);
		assertEquals(Color.RED, ((TextView) quote.findViewById(R.id.nowprice)).getCurrentTextColor());
		// Today's open is coloured like the price, while the previous close stays black as the
		// reference the others are compared with.
		assertEquals(Color.RED, ((TextView) quote.findViewById(R.id.today_open)).getCurrentTextColor());
		assertEquals(PriceFormatter.colorOf(-1), ((TextView) quote.findViewById(R.id.low_pric)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) quote.findViewById(R.id.yester_close)).getCurrentTextColor());
		assertEquals("4.20亿", text(quote, R.id.total_pric));
		assertEquals("http://finance.example/v1/chart?market=sh&code=600000", shadowOf(chart).getLastLoadedUrl());
		// webloading stays visible until the chart page reports that it has finished.
		assertEquals(View.VISIBLE, quote.findViewById(R.id.webloading).getVisibility());

		// The chart view starts its page, which then does not finish (20 s, shortened here).
		ReflectionHelpers.setField(quote, "refreshIntervalMillis", 100L);
		shadowOf(chart).getWebViewClient().onPageStarted(chart, shadowOf(chart).getLastLoadedUrl(), null);
		waitFor(() -> shadowOf(chart).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(chart).getLastLoadDataWithBaseURL().data.contains(quote.getString(R.string.quote_network_error)));
	}

	@Test
	public void theQuotationTabAndTheStockScreenSkipAQuoteWithAnEmptyField() throws Exception {
		// The first stock of the store is 600000; its high comes as an empty text.
		FinanceServer.store().data().getJSONArray("stocks").getJSONObject(0).put("high", "");
		final QuotationActivity quote = detailTab(QuotationActivity.class, "走势");
		// Waits until the screen's private quoteTask is done before checking the result.
		TestSupport.done(() -> ReflectionHelpers.getField(quote, "quoteTask"));
		// The price stays empty, so a quote with one blank field is dropped as a whole rather than
		// shown in part.
		assertEquals("", text(quote, R.id.nowprice));
		final MystockwithScrollActivity page = Robolectric.buildActivity(MystockwithScrollActivity.class,
				stock(MystockwithScrollActivity.class)).setup().get();
		TestSupport.done(() -> ReflectionHelpers.getField(page, "quoteTask"));
		assertEquals("", text(page, R.id.nowprice));
	}

	@Test
	public void theArticlesAndCommandsTabsListTheStocksArticlesAndCommands() {
		IndividualStockDetailActivity list = detailTab(IndividualStockDetailActivity.class, "资讯");
		// Tabs are looked up by tag, which equals their titles 资讯 and 点评.
		IndividualStockCommandsActivity commands = detailTab(IndividualStockCommandsActivity.class, "点评");
		ListView articles = (ListView) list.findViewById(R.id.listView1);
		ListView comments = (ListView) commands.findViewById(R.id.stockcommentList);
		waitFor(() -> articles.getAdapter().getCount() == 2 && comments.getAdapter().getCount() == 1);
		assertEquals("晨会纪要：银行股估值修复", ((QuoteItem) articles.getAdapter().getItem(1)).title);
		assertEquals("增持", ((ArticleItem) comments.getAdapter().getItem(0)).getTitle());
		// The summary counts the comments that were loaded.
		assertEquals("共1条点评", text(commands, R.id.commentSummary));
	}

	@Test
	public void anUnknownStocksScreensSayNoDataOrThatLoadingFailed() {
		// Code 999999 is unknown to the server. setClass changes this same intent and returns it,
		// so all three screens get the altered code.
		Intent unknown = stock(MystockwithScrollActivity.class).putExtra("stockCode", "999999");
		MystockwithScrollActivity page = Robolectric.buildActivity(MystockwithScrollActivity.class, unknown).setup().get();
		IndividualStockDetailActivity list = Robolectric.buildActivity(IndividualStockDetailActivity.class,
				unknown.setClass(app(), IndividualStockDetailActivity.class)).setup().get();
		IndividualStockCommandsActivity commands = Robolectric.buildActivity(IndividualStockCommandsActivity.class,
				unknown.setClass(app(), IndividualStockCommandsActivity.class)).setup().get();
		String failed = page.getString(R.string.loading_data_failured), none = page.getString(R.string.no_data);
		// The F10 page reports a failed load, while the article and comment lists only report that
		// there is no data.
		waitFor(() -> failed.equals(text(page.findViewById(R.id.f10progessbarOuter), R.id.emptyText))
				&& none.equals(text(page.findViewById(R.id.empty), R.id.emptyText)) && none.equals(text(list, R.id.emptyText)) && none.equals(text(commands, R.id.commsemptyText)));
		assertEquals("", text(page, R.id.nowprice));
	}
}
