/*
 * Robolectric tests cover HotNewsActivityGroup and the NewsActivityGroup of the older MainActivity
 * shell. Each group stacks child pages as children of one LinearLayout, myactivitygroup_view.
 * setUp starts the server, sets the news category to 股市 and turns on touch mode, and tearDown
 * stops the server. hotList takes the group's current page and waits until its load has stopped,
 * and back sends a full Back press and drains the main looper. The tests check list paging and the
 * options menu, a detail page stacked over the list and then removed with Back, the exit
 * confirmation, and HTML escaping in an article.
 */
package mobi.zenvitia.financiald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import mobi.zenvitia.financial.types.NewsItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import standin.FinanceServer;

/** Hot news (opened by intent) and the older shell's news group: lists, stacked pages, Back and exit. */
@RunWith(RobolectricTestRunner.class)
public class NewsGroupsTest {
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

	/**
	 * Reads the group's current page on each call, so callers fetch it again after paging or a
	 * menu refresh rather than keeping an old reference.
	 */
	private static HotNewsListActivity hotList(HotNewsActivityGroup group) {
		final HotNewsListActivity list = (HotNewsListActivity) group.getLocalActivityManager().getCurrentActivity();
		TestSupport.waitFor(() -> !list.newsState.isRunning());
		return list;
	}

	/**
	 * Sends both key-down and key-up, then idles the main looper so that whatever the group posts
	 * in response has run before the test asserts.
	 */
	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the HTML most recently given to loadDataWithBaseURL, which is how the detail pages
	 * here render an article.
	 */
	private static String page(WebView web) {
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void hotListPagesAndItsMenuRefreshesSearchesAndDownloads() {
		// The first page holds 10 rows.
		HotNewsListActivity list = hotList(Robolectric.buildActivity(HotNewsActivityGroup.class).setup().get());
		assertTrue(list.listView.isShown());
		assertEquals(10, list.adapter.getCount());
		// Selecting the last position and idling lets the list's scroll handling fetch the next
		// page, which adds the 11th item, REITs市场扩容.
		list.listView.setSelection(list.listView.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list = hotList((HotNewsActivityGroup) list.getParent());
		assertEquals(11, list.adapter.getCount());
		assertEquals("REITs市场扩容", ((NewsItem) list.adapter.getItem(10)).getTitle());

		// Menu item 0 reloads the list back to its first 10 rows. Item 2 opens SearchActivity and
		// item 4 opens AppDownloadPageActivity.
		shadowOf(list).clickMenuItem(0);
		list = hotList((HotNewsActivityGroup) list.getParent());
		assertEquals(10, list.adapter.getCount());
		shadowOf(list).clickMenuItem(2);
		assertEquals(SearchActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		shadowOf(list).clickMenuItem(4);
		assertEquals(AppDownloadPageActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}

	@Test
	public void hotItemStacksInTheGroupSharesAndBackThenAsksBeforeExit() {
		HotNewsActivityGroup group = Robolectric.buildActivity(HotNewsActivityGroup.class).setup().get();
		HotNewsListActivity list = hotList(group);
		// Tapping row 1 adds the item page as a second child of the container and sets the list's
		// view to GONE rather than removing it.
		shadowOf(list.listView).performItemClick(1);
		LinearLayout container = (LinearLayout) group.findViewById(R.id.myactivitygroup_view);
		assertEquals(2, container.getChildCount());
		assertEquals(View.GONE, container.getChildAt(0).getVisibility());
		HotNewsActivity item = (HotNewsActivity) group.getLocalActivityManager().getCurrentActivity();
		final WebView web = (WebView) item.findViewById(R.id.web);
		TestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(page(web).contains("央行降准预期升温") && page(web).contains("2024-05-20")
				&& page(web).contains("市场对降准的预期升温"));

		// The item page's menu item 0 starts a chooser whose EXTRA_INTENT is an ACTION_SEND
		// beginning with the headline and a newline.
		shadowOf(item).clickMenuItem(0);
		Intent share = TestSupport.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("央行降准预期升温\n"));

		// The first Back pops the item page and shows the list again. The second Back does not
		// finish the group but asks 是否退出程序, and only confirming finishes it.
		back(group);
		assertEquals(1, container.getChildCount());
		assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
		back(group);
		assertFalse(group.isFinishing());
		TestSupport.confirm("是否退出程序");
		assertTrue(group.isFinishing());
	}

	@Test
	public void hotItemShowsALessThanSignOfItsTextAsText() throws Exception {
		// The hot item at index 1, which the test opens by ItemId 3002, gets a body holding an
		// escaped less-than sign. The page must keep it as &lt;, since a raw < would be read as
		// the start of a tag.
		FinanceServer.store().data().getJSONObject("articles").getJSONArray("hot").getJSONObject(1)
				.put("content", "<p>A股&lt;B股溢价收窄</p>");
		HotNewsActivity item = Robolectric.buildActivity(HotNewsActivity.class, new Intent(TestSupport.app(),
				HotNewsActivity.class).putExtra("ItemId", 3002L).putExtra("type", "")).setup().get();
		final WebView web = (WebView) item.findViewById(R.id.web);
		TestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(page(web).contains("A股&lt;B股溢价收窄"));
	}

	@Test
	public void olderShellNewsGroupStacksAnArticleAndAsksBeforeExit() {
		// the shell's own tab host cannot post-create under Robolectric (no tab content is launched)
		MainActivity shell = Robolectric.buildActivity(MainActivity.class).create().get();
		// Fetches the shell's tab1 page, which is the NewsActivityGroup.
		NewsActivityGroup group = TestSupport.page(shell, "tab1");
		NewsListActivity list = (NewsListActivity) group.getLocalActivityManager().getCurrentActivity();
		NewsListTest.waitForList(list);
		assertTrue(list.newsList.isShown());
		assertEquals(10, list.newsAdapter.getCount());

		// Tapping row 0 stacks a NewsActivity as a second child, and its WebView then renders that
		// article's headline.
		shadowOf(list.newsList).performItemClick(0);
		LinearLayout container = (LinearLayout) group.findViewById(R.id.myactivitygroup_view);
		assertEquals(2, container.getChildCount());
		NewsActivity article = (NewsActivity) group.getLocalActivityManager().getCurrentActivity();
		final WebView web = (WebView) article.findViewById(R.id.web);
		TestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(page(web).contains("沪指震荡收涨 银行板块走强"));

		// the article's back button, then the Back key, take the article off again
		article.findViewById(R.id.leftMenuButton).performClick();
		// The article's own back button pops it, just as the Back key does below, and neither
		// closes the group.
		assertEquals(1, container.getChildCount());
		assertFalse(group.isFinishing());
		shadowOf(list.newsList).performItemClick(1);
		assertEquals(2, container.getChildCount());
		back(group);
		assertEquals(1, container.getChildCount());
		assertTrue(list.newsList.isShown());
		// Back on the bare list asks for confirmation. In this shell, confirming starts an
		// android.action.finish intent whose flags are exactly FLAG_ACTIVITY_CLEAR_TOP.
		back(group);
		TestSupport.confirm("是否退出程序");
		Intent finish = TestSupport.nextStarted();
		assertEquals("android.action.finish", finish.getAction());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, finish.getFlags());
	}
}
