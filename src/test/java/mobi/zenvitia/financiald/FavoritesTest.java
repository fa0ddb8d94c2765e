package mobi.zenvitia.financiald;

import static mobi.zenvitia.financiald.TestSupport.app;
import static mobi.zenvitia.financiald.TestSupport.laidOut;
import static mobi.zenvitia.financiald.TestSupport.start;
import static mobi.zenvitia.financiald.TestSupport.tapRow;
import static mobi.zenvitia.financiald.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FinanceServer;

/** Favourites (FavorListActivity, the side menu's "我的收藏" tab) and adding to them. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	private static final String PHONE = "13800138000";

	@Before
	public void setUp() throws Exception {
		FinanceServer.start();
	}

	@After
	public void tearDown() {
		FinanceServer.stop();
	}

	/**
	 * Reads the live array from the server's store, so puts made here change what the server
	 * serves.
	 */
	private static JSONArray favourites() throws Exception {
		return FinanceServer.store().user(PHONE).getJSONArray("favorites");
	}

	@Test
	public void listsTheUsersFavouritesPageByPageAndOpensEachByItsType() throws Exception {
		// The user starts with three favourites (1001, 2001, 3001); these 11 bring the total to
		// 14, enough for a second page.
		for (int id = 1002; id <= 1012; id++)
			favourites().put(String.valueOf(id));
		TestSupport.login(PHONE, "abc123");
		final FavorListActivity favor = start(new SideMenu().tab(R.string.mycollect));
		waitFor(() -> !favor.favorData.isLoading());
		// The end of the list in view loads the next page.
		laidOut(favor.getListView());
		// 14 rows over two loaded pages: the three original favourites and the eleven added.
		waitFor(() -> favor.favorAdapter.getCount() == 14 && !favor.favorData.isLoading());
		assertEquals(2, favor.favorData.getFavors().size());

		// Rows 0 to 2 are the three original favourites; each item type opens its own screen, with
		// the id as the long "ItemId" extra.
		String[][] opened = { { NewsActivity.class.getName(), "1001" },
				{ NeicanActivity.class.getName(), "2001" }, { HotNewsActivity.class.getName(), "3001" } };
		for (int row = 0; row < 3; row++) {
			tapRow(favor.getListView(), row);
			Intent intent = shadowOf(favor).getNextStartedActivity();
			assertEquals(opened[row][0], intent.getComponent().getClassName());
			assertEquals(Long.parseLong(opened[row][1]), intent.getLongExtra("ItemId", 0));
		}
	}

	@Test
	public void aRotatedListShowsTheLoadedFavouritesOnce() {
		TestSupport.login(PHONE, "abc123");
		ActivityController<FavorListActivity> controller = Robolectric.buildActivity(FavorListActivity.class,
				new SideMenu().tab(R.string.mycollect)).setup();
		final FavorListActivity favor = controller.get();
		waitFor(() -> favor.favorAdapter.getCount() == 3 && !favor.favorData.isLoading());
		// recreate rebuilds the activity as a rotation does; the new instance keeps its one loaded
		// page of 3 rows instead of adding it a second time.
		FavorListActivity rotated = controller.recreate().get();
		assertEquals(1, rotated.favorData.getFavors().size());
		assertEquals(3, rotated.favorAdapter.getCount());
	}

	@Test
	public void manageModeRemovesTheMarkedFavouritesOnTheServerAndReloads() throws Exception {
		TestSupport.login(PHONE, "abc123");
		final FavorListActivity favor = start(new SideMenu().tab(R.string.mycollect));
		waitFor(() -> favor.favorAdapter.getCount() == 3 && !favor.favorData.isLoading());
		// The right menu button toggles manage mode: the first click enters it, a row tap marks
		// that row, and the second click submits the marks.
		View manage = favor.findViewById(R.id.rightMenuButton);
		manage.performClick();
		tapRow(favor.getListView(), 1);
		manage.performClick();

		// The deletion is started for a result and carries the marked favourite's id (2001 for row
		// 1) as "linkid".
		IntentForResult delete = shadowOf(favor).getNextStartedActivityForResult();
		assertEquals("2001", delete.intent.getStringExtra("linkid"));
		// Robolectric does not run started activities, so the process screen is built from the
		// captured intent and left to finish by itself.
		final AddOrDeletProcessActivity process = start(delete.intent);
		waitFor(process::isFinishing);
		assertEquals("收藏已删除1条", ShadowToast.getTextOfLatestToast());
		assertEquals("[\"1001\",\"3001\"]", favourites().toString());

		// Handing the process's result code back to the list makes it reload to two rows and leave
		// manage mode, which restores the button's label.
		shadowOf(favor).receiveResult(delete.intent, shadowOf(process).getResultCode(), null);
		waitFor(() -> !favor.favorData.isLoading() && favor.favorAdapter.getCount() == 2);
		assertEquals("管理", ((TextView) manage).getText().toString());
	}

	@Test
	public void loggedOutItAsksForALoginFirstAndWithoutTheServerItSaysSo() throws Exception {
		// The account page's favourites, logged out: the message and the login screen (this page has
		// no main menu); a login there loads the favourites.
		UserDetailsActivity account = start(new Intent(app(), UserDetailsActivity.class));
		// Logged out, this opens the favourites list, which shows the not-logged-in dialog and
		// starts LoginActivity for a result.
		account.findViewById(R.id.userDetailsuserDetailsfavorlayout).performClick();
		final FavorListActivity favor = start(shadowOf(account).getNextStartedActivity());
		assertEquals(app().getString(R.string.user_not_login),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		IntentForResult login = shadowOf(favor).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		TestSupport.login(PHONE, "abc123");
		// The login itself is done through TestSupport; RESULT_OK returned to the list makes it
		// load the now logged-in user's three favourites.
		shadowOf(favor).receiveResult(login.intent, Activity.RESULT_OK, null);
		waitFor(() -> favor.favorAdapter.getCount() == 3 && !favor.favorData.isLoading());

		// Server gone: the network toast and the no-favourites text.
		FinanceServer.stop();
		final FavorListActivity offline = start(new SideMenu().tab(R.string.mycollect));
		waitFor(() -> !offline.favorData.isLoading());
		assertEquals(app().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertEquals(app().getString(R.string.no_favor_info),
				((TextView) offline.findViewById(R.id.emptyText)).getText().toString());
	}

	@Test
	public void aHotItemsLongPressAndTheStockDetailListAddToTheFavourites() throws Exception {
		TestSupport.login(PHONE, "abc123");
		HotNewsActivityGroup group = start(new Intent(app(), HotNewsActivityGroup.class));
		// The group hosts the hot list as its current local activity, and that activity holds the
		// long-press handler.
		final HotNewsListActivity hot = (HotNewsListActivity) group.getLocalActivityManager().getCurrentActivity();
		waitFor(() -> hot.getListView().getCount() > 3);
		ListView list = laidOut(hot.getListView());
		// Row 1's long press offers the add dialog; its item 0 starts the add through the
		// application context, so the intent is read from the app's shadow.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("加入收藏", shadowOf(dialog).getTitle().toString());
		shadowOf(dialog).clickOnItem(0);
		Intent add = shadowOf(app()).getNextStartedActivity();
		assertEquals(1, add.getIntExtra("typeitem", 0));
		final AddOrDeletProcessActivity process = start(add);
		waitFor(process::isFinishing);
		assertEquals("收藏已添加1条", ShadowToast.getTextOfLatestToast());
		assertTrue(favourites().toString().contains("\"3002\""));

		// The stock detail screen is opened with a stock's code, name and market; a long press on
		// its row 0 adds item 1005 the same way, but the add is started for a result from the
		// detail screen.
		Intent stock = new Intent(app(), MystockwithScrollActivity.class).putExtra("stockCode", "600519")
				.putExtra("stockName", "贵州茅台").putExtra("stockMarket", "sh");
		final MystockwithScrollActivity detail = start(stock);
		final ListView articles = (ListView) detail.findViewById(R.id.listView1);
		waitFor(() -> articles.getCount() > 2);
		laidOut(articles).getOnItemLongClickListener().onItemLongClick(articles, articles.getChildAt(0), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		final AddOrDeletProcessActivity process2 = start(shadowOf(detail).getNextStartedActivityForResult().intent);
		waitFor(process2::isFinishing);
		assertEquals("收藏已添加1条", ShadowToast.getTextOfLatestToast());
		assertTrue(favourites().toString().contains("\"1005\""));
	}
}
