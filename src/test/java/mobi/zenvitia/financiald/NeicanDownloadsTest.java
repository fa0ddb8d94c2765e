package mobi.zenvitia.financiald;

import static mobi.zenvitia.financiald.TestSupport.app;
import static mobi.zenvitia.financiald.TestSupport.login;
import static mobi.zenvitia.financiald.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.zenvitia.financiald.providers.downloads.AllDownloadsContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.FinanceServer;

/**
 * A report (内参) and its attachment: reading it, the downloads provider and its downloader, and the
 * my-downloads page. While a test holds the stand-in server's store, the server holds its answers,
 * so a download stays pending.
 */
@RunWith(RobolectricTestRunner.class)
public class NeicanDownloadsTest {
	/**
	 * Attachment URLs are this prefix plus the report id and ".pdf", e.g. report-2001.pdf for
	 * report 2001.
	 */
	private static final String FILE = "http://finance.example/v1/files/report-";

	@Before
	public void setUp() throws Exception {
		FinanceServer.start();
		// Downloads are stored on external storage, so it must read as mounted unless a test
		// removes it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		FinanceServer.stop();
	}

	/** The report screen as a row of the report list starts it. */
	private static NeicanActivity openReport(long id) {
		// Built directly with the report id as the long "ItemId" extra, then waited on until the
		// loading view is gone.
		NeicanActivity report = Robolectric.buildActivity(NeicanActivity.class,
				new Intent(app(), NeicanActivity.class).putExtra("ItemId", id)).setup().get();
		waitFor(() -> report.emptyProgress.getVisibility() == View.GONE);
		return report;
	}

	private static void idle() {
		// Runs the main looper's pending tasks, so UI updates posted to it, such as the status
		// text, are applied before asserting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int rowId(String url) {
		// Looks up the download row by its source URL; a row for that URL must already exist.
		Cursor c = app().getContentResolver().query(AllDownloadsContract.CONTENT_URI, new String[] { "_id" }, "uri = ?",
				new String[] { url }, null);
		c.moveToFirst();
		int id = c.getInt(0);
		c.close();
		return id;
	}

	private static String latestDialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void paidReportShowsContentAndDownloadsAndOpensItsAttachment() throws Exception {
		// Logged in as 13900139000, report 2001 shows its content and the download link.
		login("13900139000", "pass8888");
		NeicanActivity report = openReport(2001);
		assertTrue(shadowOf(report.webView).getLastLoadDataWithBaseURL().data.contains("股息率优势明显"));
		TextView link = report.statusText;
		assertEquals("下载", link.getText().toString());
		// Holding the store lock keeps the server from answering, so the download stays unfinished
		// while the link's states are checked.
		synchronized (FinanceServer.store()) {
			link.performClick();
			idle();
			assertEquals("正在下载…", link.getText().toString());
			// A second click on a queued attachment only shows a toast that it is already in the
			// list.
			link.performClick();
			assertEquals("该文件已在下载列表中", ShadowToast.getTextOfLatestToast());
			app().pauseDownload(rowId(FILE + "2001.pdf"));
			idle();
			assertEquals("已暂停", link.getText().toString());
			// toggleDownloadControl resumes the paused row, which completes once the lock is
			// released.
			app().toggleDownloadControl(rowId(FILE + "2001.pdf"));
		}
		waitFor(() -> "下载完成，点击查看".equals(link.getText().toString()));
		assertEquals("内参下载完成", ShadowToast.getTextOfLatestToast());

		link.performClick();
		Intent view = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// The file is read as ISO-8859-1 so any byte decodes, and its text includes the report's
		// marker.
		assertTrue(new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), "ISO-8859-1").contains("Report 2001"));

		// checkActivities(true) makes Robolectric throw for intents that no activity handles, so
		// the next click finds no PDF viewer and shows the dialog.
		shadowOf(app()).checkActivities(true);
		link.performClick();
		assertEquals("没有找到PDF阅读器，是否下载安装？", ((TextView) report.dialog.findViewById(R.id.titleHint)).getText().toString());
		// After the off button, the market lookup also finds nothing, and a toast says so.
		report.dialog.findViewById(R.id.off_btn).performClick();
		assertFalse(report.dialog.isShowing());
		assertEquals("没有找到电子市场", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidUnknownUnstorableOrFailedReportsTellTheUser() throws Exception {
		// Logged out, report 2001 loads, but its download view is hidden.
		NeicanActivity unpaid = openReport(2001);
		assertTrue(shadowOf(unpaid.webView).getLastLoadDataWithBaseURL().data.contains("银行股估值处于低位。"));
		assertFalse(unpaid.findViewById(R.id.neican_download).isShown());

		// 2999 has no report: the empty text shows the load failure, and a dialog reports the
		// missing article.
		NeicanActivity unknown = openReport(2999);
		assertEquals("数据加载失败", unknown.emptyText.getText().toString());
		assertEquals("文章不存在", latestDialogText());

		login("13900139000", "pass8888");
		NeicanActivity report = openReport(2002);
		// With storage removed, the click stops at the no-card dialog; with the server stopped,
		// the download is queued but fails, shown on the link and in a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		report.statusText.performClick();
		assertEquals("没有检测到存储卡", latestDialogText());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FinanceServer.stop();
		report.statusText.performClick();
		waitFor(() -> "下载失败".equals(report.statusText.getText().toString()));
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloaderFetchesRowsNotifiesAndPausesAndResumes() throws Exception {
		AtomicInteger changes = new AtomicInteger();
		// Counts every change notification under the downloads URI and its descendants
		// (notifyForDescendants is true).
		app().getContentResolver().registerContentObserver(AllDownloadsContract.CONTENT_URI, true, new ContentObserver(null) {
			public void onChange(boolean self) {
				changes.incrementAndGet();
			}
		});
		// The third argument is the report id, which the my-downloads page later uses to open the
		// report.
		app().queueDownload(FILE + "2001.pdf", "晨会纪要", "2001");
		waitFor(() -> app().getDownloadStatus(FILE + "2001.pdf") == 200);
		Cursor row = app().getContentResolver().query(AllDownloadsContract.CONTENT_URI, null, null, null, null);
		row.moveToFirst();
		File file = new File(row.getString(row.getColumnIndexOrThrow("_data")));
		// On success, both byte counts equal the file's size, and the file sits in the app's
		// external files directory under the URL's file name.
		assertEquals(file.length(), row.getLong(row.getColumnIndexOrThrow("current_bytes")));
		assertEquals(file.length(), row.getLong(row.getColumnIndexOrThrow("total_bytes")));
		assertEquals(app().getExternalFilesDir(null), file.getParentFile());
		assertEquals("晨会纪要", row.getString(row.getColumnIndexOrThrow("title")));
		row.close();
		// At least three notifications arrive for one download, and the wait tolerates more.
		waitFor(() -> changes.get() >= 3);

		String paused = FILE + "2002.pdf";
		// Queued and paused under the lock, before the server can answer, so no bytes arrive.
		synchronized (FinanceServer.store()) {
			app().queueDownload(paused, "晨会纪要", "2002");
			app().pauseDownload(rowId(paused));
			assertEquals(193, app().getDownloadStatus(paused));
		}
		// Another download completes while the paused one keeps status 193 and has no file.
		app().queueDownload(FILE + "2003.pdf", "五月策略", "2003");
		waitFor(() -> app().getDownloadStatus(FILE + "2003.pdf") == 200);
		assertEquals(193, app().getDownloadStatus(paused));
		assertFalse(new File(app().getExternalFilesDir(null), "report-2002.pdf").exists());
		// Toggling a paused row resumes it to completion, with progress 100.
		app().toggleDownloadControl(rowId(paused));
		waitFor(() -> app().getDownloadStatus(paused) == 200);
		assertEquals(100, app().getDownloadProgress(paused));
	}

	/** The my-downloads tab as the side menu's group opens it. */
	private static AppDownloadPageActivity openDownloads() {
		SideMenu menu = new SideMenu();
		menu.click(R.string.mydownload, null);
		return menu.page();
	}

	/** Taps row 0 of the page and returns it. */
	private static View tapRow(AppDownloadPageActivity page) {
		// Idling first applies pending list updates, so getView reads the current rows.
		idle();
		ListView list = page.l_page;
		// The row view is built from the adapter rather than taken from the list, which need not
		// be laid out; clicking it selects row 0 and sets the page's buttons.
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		return row;
	}

	@Test
	public void myDownloadsLooksAtOpensReportOfAndDeletesAFinishedDownload() throws Exception {
		String url = FILE + "2001.pdf";
		app().queueDownload(url, "晨会纪要：银行股估值修复", "2001");
		waitFor(() -> app().getDownloadStatus(url) == 200);
		// The first element of getDownloadInfo is the file path.
		String path = app().getDownloadInfo(url)[0];
		AppDownloadPageActivity page = openDownloads();
		View row = tapRow(page);
		assertEquals("晨会纪要：银行股估值修复", ((TextView) row.findViewById(R.id.applist_item_title)).getText().toString());
		// A finished row shows the look-at button and hides stop and download-again.
		assertEquals(View.VISIBLE, page.lookat_btn.getVisibility());
		assertEquals(View.GONE, page.stop_btn.getVisibility());
		assertEquals(View.GONE, page.downagain.getVisibility());
		page.lookat_btn.performClick();
		Intent view = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(path)), view.getData());
		assertEquals("application/pdf", view.getType());

		tapRow(page);
		// The more button opens the report whose id was passed to queueDownload.
		page.more_btn.performClick();
		Intent more = shadowOf(app()).getNextStartedActivity();
		assertEquals(NeicanActivity.class.getName(), more.getComponent().getClassName());
		assertEquals(2001L, more.getLongExtra("ItemId", 0));

		tapRow(page);
		// Deleting removes the file, the provider row (status -1), the list row and the page's
		// path and MIME lists.
		page.delete_btn.performClick();
		idle();
		assertFalse(new File(path).exists());
		assertEquals(-1, app().getDownloadStatus(url));
		assertEquals(0, page.l_page.getAdapter().getCount());
		assertTrue(page.filePaths.isEmpty() && page.mimeTypes.isEmpty());
	}

	@Test
	public void myDownloadsStopsAndStartsARunningDownload() throws Exception {
		String url = FILE + "2002.pdf";
		AppDownloadPageActivity page = openDownloads();
		synchronized (FinanceServer.store()) {
			app().queueDownload(url, "晨会纪要：市场情绪回暖", "2002");
			// Writes an in-progress status with 40 of 100 bytes straight into the row, which shows
			// it as 40%.
			ContentValues progress = new ContentValues();
			progress.put("status", 192);
			progress.put("current_bytes", 40);
			progress.put("total_bytes", 100);
			app().getContentResolver().update(ContentUris.withAppendedId(AllDownloadsContract.ALL_DOWNLOADS_URI, rowId(url)), progress, null, null);
			View row = tapRow(page);
			assertEquals("40%", ((TextView) row.findViewById(R.id.applist_download_persent)).getText().toString());
			assertEquals(View.VISIBLE, page.stop_btn.getVisibility());
			// Stop pauses the row (193); tapping again shows start, which resumes the row, and it
			// finishes once the lock is released.
			page.stop_btn.performClick();
			assertEquals(193, app().getDownloadStatus(url));
			tapRow(page);
			assertEquals(View.VISIBLE, page.start_btn.getVisibility());
			page.start_btn.performClick();
		}
		waitFor(() -> app().getDownloadStatus(url) == 200);
		tapRow(page);
		assertEquals(View.VISIBLE, page.lookat_btn.getVisibility());
	}

	@Test
	public void myDownloadsStopsWatchingTheDownloadsOnceClosed() {
		ActivityController<AppDownloadPageActivity> page = Robolectric.buildActivity(AppDownloadPageActivity.class).setup();
		ShadowContentResolver resolver = shadowOf(page.get().getContentResolver());
		// The open page registers an observer on the downloads URI, and destroying the page must
		// unregister exactly one.
		int open = resolver.getContentObservers(AllDownloadsContract.CONTENT_URI).size();
		page.pause().stop().destroy();
		assertEquals(open - 1, resolver.getContentObservers(AllDownloadsContract.CONTENT_URI).size());
	}

	@Test
	public void myDownloadsDownloadsAFailedOneAgainAndLooksAtOnlyWhatIsThere() throws Exception {
		String url = FILE + "2003.pdf";
		// With the server stopped, the queued download fails with 495, and the selected row offers
		// download-again.
		FinanceServer.stop();
		app().queueDownload(url, "五月策略：关注高股息资产", "2003");
		waitFor(() -> app().getDownloadStatus(url) == 495);
		AppDownloadPageActivity page = openDownloads();
		tapRow(page);
		assertEquals(View.VISIBLE, page.downagain.getVisibility());
		FinanceServer.start();
		// Download-again, with the server back, restarts the same URL and runs it to completion.
		page.downagain.performClick();
		waitFor(() -> app().getDownloadStatus(url) == 200);
		View row = tapRow(page);
		assertEquals("五月策略：关注高股息资产", ((TextView) row.findViewById(R.id.applist_item_title)).getText().toString());

		// No PDF viewer resolves now, and the relink button closes the dialog.
		shadowOf(app()).checkActivities(true);
		page.lookat_btn.performClick();
		assertEquals("没有找到PDF阅读器，是否下载安装？", ((TextView) page.pdf_dialog.findViewById(R.id.titleHint)).getText().toString());
		page.pdf_dialog.findViewById(R.id.relink_btn).performClick();
		assertFalse(page.pdf_dialog.isShowing());

		tapRow(page);
		// Look-at first checks the storage card, then that the file exists.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		page.lookat_btn.performClick();
		assertEquals("没有检测到存储卡", latestDialogText());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Deleting the file without going through the provider makes look-at report it missing.
		new File(app().getDownloadInfo(url)[0]).delete();
		tapRow(page);
		page.lookat_btn.performClick();
		assertEquals("文件不存在，请重新下载", latestDialogText());
	}
}
