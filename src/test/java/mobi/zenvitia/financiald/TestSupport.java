package mobi.zenvitia.financiald;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import mobi.zenvitia.financial.types.StockItem;
import mobi.zenvitia.financiald.prefs.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared steps of the tests: the app, a login as the login screen stores it, waiting for tasks,
 * the screens the app starts or a tab holds, rows tapped as a user taps them, and what the user
 * sees (toasts, field errors, dialogs, broadcasts).
 */
final class TestSupport {
	/**
	 * The cast fails unless the application Robolectric builds from the manifest is Foursquared.
	 */
	static Foursquared app() {
		return (Foursquared) RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	static String text(int id) {
		return app().getString(id);
	}

	/** Logs in through the session and stores the result and credentials as LoginTask does. */
	static void login(String phone, String password) {
		// One editor takes both writes, so the single commit stores the login result and the
		// credentials together. commit, unlike apply, has written them before the next step reads
		// the prefs.
		SharedPreferences.Editor editor = prefs().edit();
		// The login call runs on the test thread, so it is finished before anything is stored.
		UserPrefs.storeLoginResult(editor, app().getSession().login(phone, password));
		UserPrefs.storeCredentials(editor, phone, password);
		editor.commit();
	}

	static StockItem stock(String code, String market) {
		StockItem stock = new StockItem();
		stock.setCode(code);
		stock.setMarket(market);
		return stock;
	}

	/** The stock lookup DB as the app downloads it at start. */
	static void installStockDb() throws Exception {
		// The databases folder may not exist yet in a fresh app, hence mkdirs. The source path is
		// relative, so tests must run with the project folder as the working directory.
		File db = app().getDatabasePath("financiald_stock.db");
		db.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/server/standin/financiald_stock.db"), db.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	/** Runs the main looper until the condition holds (tasks run on background threads). */
	static void waitFor(BooleanSupplier condition) {
		// The limit is 15 s of wall time. The condition is checked before each idle, so a
		// condition that already holds costs no looper run.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached");
			// Runs the work posted to the main thread, such as a task's onPostExecute. The sleep
			// then gives background threads time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the task a click started, if it started one. */
	static void done(Supplier<AsyncTask> task) {
		// task.get() is read again inside the wait, so the task that is current at each check is
		// the one followed. If no task was started, this returns at once.
		if (task.get() != null)
			waitFor(() -> task.get().getStatus() == AsyncTask.Status.FINISHED);
	}

	/** The next screen the app starts, once a task has started it. */
	static Intent nextStarted() {
		// getNextStartedActivity removes the intent it returns, so the intent is kept the moment
		// it appears. The array lets the lambda assign it.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The screen the last click started, after checking its class. */
	static <T extends Activity> T next(Class<T> type) {
		// There is no waiting here. The screen must already have been started, or the intent is
		// null and this throws.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(intent);
	}

	/** The screen the intent names, started on its own. */
	static <T extends Activity> T start(Intent intent) {
		// setup runs create, start, postCreate, resume and visible, in that order.
		return TestSupport.<T>build(intent).setup().get();
	}

	/** The intent of the tab with that tag. */
	static Intent tab(TabActivity host, String tag) {
		return shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	/** The page of the tab, started from the tab's intent as the tab host embeds it. */
	static <T extends Activity> T page(TabActivity host, String tag) {
		ActivityController<T> page = build(tab(host, tag));
		// The parent is set before setup, so the page's onCreate already sees the host as
		// getParent().
		shadowOf(page.get()).setParent(host);
		return page.setup().get();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> build(Intent intent) {
		try {
			// The class comes from the intent's component. A T that does not match it fails only
			// where the caller uses the result.
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lays the list out on a phone-sized screen, as the window does once it is shown. */
	static ListView laidOut(ListView list) {
		// Until it is measured and laid out, a ListView has no child views, so getChildAt gives
		// null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list;
	}

	static void tapRow(ListView list, int position) {
		// Children are indexed from the first visible row, hence the offset. A row below the 2000
		// px area has no child, and the view passed is null.
		list.performItemClick(laidOut(list).getChildAt(position - list.getFirstVisiblePosition()), position, 0);
	}

	static void assertToast(int id) {
		assertEquals(text(id), ShadowToast.getTextOfLatestToast());
	}

	static void assertError(int id, TextView field) {
		// A field that shows no error throws here instead of failing the assertion.
		assertEquals(text(id), field.getError().toString());
	}

	static String dialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Checks the message of the latest alert and presses its positive button. */
	static void confirm(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		// The button's click only posts the dialog's listener call. The idle below runs it and the
		// dismissal.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean sent(String action) {
		// This looks at every broadcast sent since the test began, not only the latest one.
		for (Intent intent : shadowOf(app()).getBroadcastIntents())
			if (action.equals(intent.getAction()))
				return true;
		return false;
	}
}
