/*
 * Exercises global search against a local FinanceServer, driving SearchActivity and
 * SearchAndShowListActivity through their own views and reading back adapters, started intents and
 * dialogs. The search helper picks a type row, sets the key, presses the search button, then
 * blocks until the activity's search task stops. The opened helper turns a tapped result into the
 * target screen and item id. Paging is reached by laying a list out so its end is in view, so most
 * waits happen in two steps: first the opening page, then the next page that the layout pass asks
 * for.
 */
package mobi.zenvitia.financiald;

import static mobi.zenvitia.financiald.TestSupport.app;
import static mobi.zenvitia.financiald.TestSupport.installStockDb;
import static mobi.zenvitia.financiald.TestSupport.laidOut;
import static mobi.zenvitia.financiald.TestSupport.start;
import static mobi.zenvitia.financiald.TestSupport.tapRow;
import static mobi.zenvitia.financiald.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import mobi.zenvitia.financiald.ui.MyHorizontalScrollView;
import mobi.zenvitia.financiald.ui.StockDetailsActivity;
import mobi.zenvitia.financiald.util.ActionNames;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.FinanceServer;

/** Global search (SearchActivity, the main menu's search tab) and its results screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Each test gets its own server run; tearDown stops it so no server outlives the test that
	 * started it.
	 */
	@Before
	public void setUp() throws Exception {
		FinanceServer.start();
	}

	@After
	public void tearDown() {
		FinanceServer.stop();
	}

	/**
	 * The key must not be empty: with an empty key no search task is created (see the empty-key
	 * test), so the final wait would read a null task. The wait only returns once this search has
	 * stopped, so callers see its results and not those of an earlier one.
	 */
	private static void search(final SearchActivity search, int type, String key) {
		search.searchView.findViewById(R.id.search_more).performClick();
		tapRow(search.typeList, type);
		search.searchText.setText(key);
		search.searchView.findViewById(R.id.search_btn).performClick();
		waitFor(() -> !search.searchTask.isSearching());
	}

	/**
	 * getNextStartedActivity takes the intent off Robolectric's queue, so each call reports the
	 * row just tapped. ItemId falls back to 0 when the extra is absent, and the result reads like
	 * ".NewsActivity 1001".
	 */
	private static String opened(SearchActivity search, int row) {
		tapRow(search.resultList, row);
		Intent intent = shadowOf(search).getNextStartedActivity();
		return intent.getComponent().getShortClassName() + " " + intent.getLongExtra("ItemId", 0);
	}

	@Test
	public void eachTypeFindsItsResultsPageByPageAndAResultOpensByItsType() {
		// The intent is the search tab's own intent from the side menu, so the activity starts as
		// the tab host would start it.
		final SearchActivity search = start(new SideMenu().tab(R.string.menu_search));
		search(search, 0, "银行");
		// The result type picks the screen: type 0 opens NewsActivity and type 1 opens
		// NeicanActivity, each with its own item id.
		assertEquals(4, search.resultAdapter.getCount());
		assertEquals(".NewsActivity 1001", opened(search, 0));
		search(search, 1, "银行");
		assertEquals(1, search.resultAdapter.getCount());
		assertEquals(".NeicanActivity 2001", opened(search, 0));

		// 个股: articles on the stocks whose code holds "0" (all twelve), ten a page.
		search(search, 2, "0");
		// Laying the list out brings its end into view, which makes the activity load the next
		// page. The wait then needs 12 rows, that is ten from the first page plus two from the
		// second.
		laidOut(search.resultList);
		waitFor(() -> !search.searchTask.isSearching() && search.resultAdapter.getCount() == 12);
		// Two pages are held, and the footer is hidden once no further page is loading. Row 11,
		// the last of the twelve, is on the second page and opens HotNewsActivity.
		assertEquals(2, search.searchTask.getResults().size());
		assertEquals(View.GONE, search.footerView.getVisibility());
		assertEquals(".HotNewsActivity 3006", opened(search, 11));
	}

	@Test
	public void typingListsLocalStocksAndAPickedStockOpens() throws Exception {
		// With the local stock database installed, typing alone queries it; no search request
		// reaches the server.
		installStockDb();
		SearchActivity search = start(new SideMenu().tab(R.string.menu_search));
		search.searchView.findViewById(R.id.search_more).performClick();
		tapRow(search.typeList, 2);
		// Only setText runs here, with no button press, and dbList still appears with one match.
		// Tapping that match starts StockDetailsActivity with the stock's code and market as
		// extras.
		search.searchText.setText("浦发");
		assertEquals(View.VISIBLE, search.dbList.getVisibility());
		assertEquals(1, search.dbList.getCount());
		tapRow(search.dbList, 0);
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(StockDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("600000", intent.getStringExtra("stockCode"));
		assertEquals("sh", intent.getStringExtra("stockMarket"));
	}

	@Test
	public void emptyKeyNoHitsBackButtonAndAStartFromTheHotNewsSearchKey() {
		final SearchActivity search = start(new SideMenu().tab(R.string.menu_search));
		// Pressing search with no key only shows the input_search_key alert and never builds a
		// task.
		search.searchView.findViewById(R.id.search_btn).performClick();
		assertEquals(app().getString(R.string.input_search_key),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(search.searchTask);

		// With no hits, emptyText shows no_search_text while searchingLayout stays visible.
		search(search, 0, "没有这个词");
		assertEquals(app().getString(R.string.no_search_text), search.emptyText.getText().toString());
		assertEquals(View.VISIBLE, search.searchingLayout.getVisibility());

		// The back button slides the page aside to the menu; it does not close the screen (a tab).
		search.searchView.findViewById(R.id.search_back_button).performClick();
		assertFalse(search.isFinishing());
		assertTrue(((MyHorizontalScrollView) search.findViewById(R.id.ScrollView)).isLeftMenuOpen());

		// The hot news screen's search key opens it without the main menu.
		HotNewsActivityGroup hot = start(new Intent(app(), HotNewsActivityGroup.class));
		// The hot news group answers the search key by starting SearchActivity by itself. That
		// started intent is then launched as its own activity and behaves like the tab: the same
		// key gives the same four results.
		hot.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		final SearchActivity outside = start(shadowOf(hot).getNextStartedActivity());
		search(outside, 0, "银行");
		assertEquals(4, outside.resultAdapter.getCount());
	}

	@Test
	public void resultsScreenPagesAndRefreshes() {
		// Type and key reach the results screen as string extras, so type "3" here is the string,
		// not an int.
		Intent intent = new Intent(app(), SearchAndShowListActivity.class).putExtra("type", "3").putExtra("key", "0");
		final SearchAndShowListActivity results = start(intent);
		final ListView list = results.resultList;
		// The first wait lets the opening page arrive before the layout pass, so the pass finds
		// rows and asks for the next page.
		waitFor(() -> !results.searchTask.isLoading());
		// The end of the list in view loads the next page (the footer is the last row).
		laidOut(list);
		// The 12 + 1 rows are twelve results plus the footer row, which is always the last row.
		// getItems holds the two pages.
		waitFor(() -> !results.searchTask.isLoading() && list.getCount() == 12 + 1);
		assertEquals(2, results.searchTask.getItems().size());
		tapRow(list, 0);
		assertEquals(NewsActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent()
				.getClassName());

		// Refresh empties the list and loads it again from the first page.
		results.onOptionsItemSelected(new RoboMenuItem(0));
		assertEquals(1, list.getCount());
		waitFor(() -> !results.searchTask.isLoading());
		laidOut(list);
		waitFor(() -> !results.searchTask.isLoading() && list.getCount() == 12 + 1);

		// A key with no hits under type "1" leaves the list empty, and emptyText shows
		// no_search_text.
		Intent none = new Intent(app(), SearchAndShowListActivity.class).putExtra("type", "1").putExtra("key", "没有这个词");
		final SearchAndShowListActivity empty = start(none);
		waitFor(() -> !empty.searchTask.isLoading());
		assertEquals(app().getString(R.string.no_search_text),
				((TextView) empty.findViewById(R.id.emptyText)).getText().toString());
	}

	@Test
	public void aRotatedResultsScreenShowsItsPagesOnce() {
		Intent intent = new Intent(app(), SearchAndShowListActivity.class).putExtra("type", "3").putExtra("key", "0");
		ActivityController<SearchAndShowListActivity> controller = Robolectric.buildActivity(
				SearchAndShowListActivity.class, intent).setup();
		final SearchAndShowListActivity results = controller.get();
		waitFor(() -> !results.searchTask.isLoading());
		laidOut(results.resultList); // both pages, so that no load runs across the rotation
		waitFor(() -> !results.searchTask.isLoading() && results.resultList.getCount() == 12 + 1);
		// recreate destroys the activity and builds a new one. The new one keeps two pages and 13
		// rows rather than 26, so nothing is appended twice.
		SearchAndShowListActivity rotated = controller.recreate().get();
		assertEquals(2, rotated.searchTask.getItems().size());
		assertEquals(12 + 1, rotated.resultList.getCount());
	}

	@Test
	public void aClosedSearchScreenNoLongerGetsTheTypeBroadcast() {
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
				new SideMenu().tab(R.string.menu_search)).setup();
		// Destroying the activity must unregister its SearchResultReceiver, so no receiver of that
		// type still matches ACTION_SEARCH.
		controller.destroy();
		for (BroadcastReceiver receiver : shadowOf(app()).getReceiversForIntent(new Intent(ActionNames.ACTION_SEARCH)))
			assertFalse(receiver instanceof SearchResultReceiver);
	}
}
