/*
 * Robolectric tests cover the app's recently viewed store, saveRecent and loadCachedList, and the
 * RecentActivity list that shows it. setUp starts the server and tearDown stops it. One test opens
 * a news article and then a report through the side menu, lists them and reopens each. Others save
 * items directly to check one row per item and the newest-first sort, upgrade a version 1
 * database, and show the empty list and the logout that closes it.
 */
package mobi.zenvitia.financiald;

import static mobi.zenvitia.financiald.TestSupport.app;
import static mobi.zenvitia.financiald.TestSupport.page;
import static mobi.zenvitia.financiald.TestSupport.start;
import static mobi.zenvitia.financiald.TestSupport.tapRow;
import static mobi.zenvitia.financiald.TestSupport.text;
import static mobi.zenvitia.financiald.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.Date;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.RecentItem;
import mobi.zenvitia.financiald.util.SortComparators;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.FinanceServer;

/** Recently viewed (RecentActivity, opened by intent: no code starts it). */
@RunWith(RobolectricTestRunner.class)
public class RecentTest {

	@Before
	public void setUp() throws Exception {
		FinanceServer.start();
	}

	@After
	public void tearDown() {
		FinanceServer.stop();
	}

	@Test
	public void openedNewsAndReportsAreListedNewestFirstAndATapReopensOne() {
		SideMenu menu = new SideMenu();
		final NewsListActivity news = page(menu.main, text(R.string.myinfomation));
		waitFor(() -> news.newsList.getCount() > 2);
		tapRow(news.newsList, 0);
		// Later (the stamps are the wall clock's seconds) the user opens a report.
		final String opened = new java.util.Date().toGMTString();
		waitFor(() -> !new java.util.Date().toGMTString().equals(opened));
		final NeicanListActivity reports = page(menu.main, text(R.string.errorrecord));
		waitFor(() -> reports.getListView().getCount() > 2);
		tapRow(reports.getListView(), 0);

		final RecentActivity recent = start(new Intent(app(), RecentActivity.class));
		waitFor(() -> recent.getListAdapter() != null);
		ListAdapter rows = recent.getListAdapter();
		// Two rows, with the later-opened report first.
		assertEquals(2, rows.getCount());
		assertEquals("晨会纪要：银行股估值修复", ((RecentItem) rows.getItem(0)).title);
		assertEquals("沪指震荡收涨 银行板块走强", ((RecentItem) rows.getItem(1)).title);

		// Row 1, the news article, reopens in HotNewsActivity, which loads it into currentItem.
		// Row 0, the report, targets NeicanActivity with ItemId 2001.
		tapRow(recent.getListView(), 1);
		final HotNewsActivity article = start(shadowOf(recent).getNextStartedActivity());
		waitFor(() -> article.currentItem != null);
		assertEquals("沪指震荡收涨 银行板块走强", article.currentItem.getTitle());
		tapRow(recent.getListView(), 0);
		Intent report = shadowOf(recent).getNextStartedActivity();
		assertEquals(NeicanActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(2001, report.getLongExtra("ItemId", 0));
	}

	@Test
	public void recentItemsKeepOneRowPerItemAndSortNewestFirst() {
		// Before anything is saved the cache returns null, not an empty list.
		assertNull(app().loadCachedList());
		// Item 7 is saved at 1000000 ms and again at 3000000 ms, and item 8 at 2000000 ms. Only
		// one row remains for 7, carrying the later stamp, so byRecent orders 7 before 8.
		app().saveRecent(new RecentItem(7, "资讯", "早盘", "新华社", "2024-01-05", null, new Date(1000000L).toGMTString()));
		app().saveRecent(new RecentItem(8, "内参", "晨报", "研究所", "2024-01-06", null, new Date(2000000L).toGMTString()));
		app().saveRecent(new RecentItem(7, "资讯", "早盘", "新华社", "2024-01-05", null, new Date(3000000L).toGMTString()));

		ItemList recents = app().loadCachedList();
		assertEquals(2, recents.size());
		Collections.sort(recents, SortComparators.byRecent());
		RecentItem newest = (RecentItem) recents.get(0);
		assertEquals(7, newest.typeId);
		assertEquals("资讯", newest.type);
		assertEquals("早盘", newest.title);
		assertEquals(new Date(3000000L).toGMTString(), newest.timeStamp);
		assertEquals(8, ((RecentItem) recents.get(1)).typeId);
	}

	@Test
	public void aVersionOneRecentDatabaseIsUpgradedToTheTimeStampedTable() {
		// The databases directory is created first because the file is opened directly here, not
		// through the app.
		app().getDatabasePath("recent_db.db").getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath("recent_db.db"), null);
		// A version 1 rencent_view table is built by hand with no timestamp column. saveRecent
		// must upgrade it, and the stamp must then read back unchanged.
		old.execSQL("create table rencent_view (_id integer primary key autoincrement, type_id varchar,"
				+ " title varchar, type varchar, pub_date varchar, tags varchar, file_url TEXT)");
		old.setVersion(1);
		old.close();
		app().saveRecent(new RecentItem(7, "资讯", "早盘", "新华社", "2024-01-05", null, new Date(1000000L).toGMTString()));
		ItemList recents = app().loadCachedList();
		assertEquals(1, recents.size());
		assertEquals(new Date(1000000L).toGMTString(), ((RecentItem) recents.get(0)).timeStamp);
	}

	@Test
	public void nothingViewedShowsNoDataAndALogoutClosesTheList() {
		// With nothing viewed the list gets an adapter of 0 rows and shows the no_data text. A
		// logout broadcast then finishes the screen.
		final RecentActivity recent = start(new Intent(app(), RecentActivity.class));
		waitFor(() -> recent.getListAdapter() != null);
		assertEquals(0, recent.getListAdapter().getCount());
		assertEquals(app().getString(R.string.no_data),
				((TextView) recent.findViewById(R.id.emptyText)).getText().toString());
		app().sendBroadcast(new Intent("mobi.zenvitia.financiald.intent.action.LOGGED_OUT"));
		waitFor(recent::isFinishing);
		assertTrue(recent.isFinishing());
	}
}
