package mobi.zenvitia.financiald;

import static mobi.zenvitia.financiald.TestSupport.stock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.RecentItem;
import mobi.zenvitia.financiald.util.SortComparators;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app-wide stores behind Foursquared, through the Application the app runs with.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStoresTest {

	private Foursquared app;

	@Before
	public void setUp() {
		app = (Foursquared) RuntimeEnvironment.getApplication();
	}

	@Test
	public void recentItemsKeepOneRowPerItemAndSortNewestFirst() {
		assertNull(app.loadCachedList());
		app.saveRecent(new RecentItem(7, "资讯", "早盘", "新华社", "2024-01-05", null, new Date(1000000L).toGMTString()));
		app.saveRecent(new RecentItem(8, "内参", "晨报", "研究所", "2024-01-06", null, new Date(2000000L).toGMTString()));
		app.saveRecent(new RecentItem(7, "资讯", "早盘", "新华社", "2024-01-05", null, new Date(3000000L).toGMTString()));

		ItemList recents = app.loadCachedList();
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
	public void watchedStocksAreReplacedByEachSaveAndRemovedByCodeAndMarket() {
		app.saveStocks(stocks("600000", "sh", "000001", "sz"));
		assertFalse(app.removeStock(stock("000001", "sh")));
		assertTrue(app.removeStock(stock("000001", "sz")));
		assertFalse(app.removeStock(stock("000001", "sz")));

		app.saveStocks(stocks("300750", "sz"));
		assertFalse(app.removeStock(stock("600000", "sh")));
		app.saveStocks(new ItemList());
		assertTrue(app.removeStock(stock("300750", "sz")));
	}

	@Test
	public void stockSearchFindsDownloadedStocksByCodeNameOrInitials() throws Exception {
		TestSupport.installStockDb();

		List byCode = app.searchStoreList("600000");
		assertEquals(1, byCode.size());
		Map row = (Map) byCode.get(0);
		assertEquals("600000", row.get("code"));
		assertEquals("sh", row.get("market"));
		assertEquals("浦发银行(600000)", row.get("name"));
		assertEquals(codes(byCode), codes(app.searchStoreList("浦发")));
		assertEquals(codes(byCode), codes(app.searchStoreList("PFYH")));
		assertTrue(app.searchStoreList("no such stock").isEmpty());
		assertNull(app.searchStoreList(""));
	}

	@Test
	public void stockDbVersionIsOneUntilAVersionIsSaved() {
		assertEquals("1", app.getPingInterval());
		app.saveCacheKey("0");
		assertEquals("1", app.getPingInterval());
		app.saveCacheKey("20240105");
		app.saveCacheKey("20240112");
		assertEquals("20240112", app.getPingInterval());
	}

	private static ItemList stocks(String... codeAndMarket) {
		ItemList list = new ItemList();
		for (int i = 0; i < codeAndMarket.length; i += 2) {
			list.add(stock(codeAndMarket[i], codeAndMarket[i + 1]));
		}
		return list;
	}

	private static List<Object> codes(List rows) {
		List<Object> codes = new ArrayList<Object>();
		for (Object row : rows) {
			codes.add(((Map) row).get("code"));
		}
		return codes;
	}
}
