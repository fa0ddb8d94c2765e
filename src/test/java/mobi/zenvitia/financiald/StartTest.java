/*
 * Covers app start against a local FinanceServer: LoadingActivity's slideshow, the CheckNewUpdate
 * service it starts, the menu data passed on to MainMenuActivity, the error screen and its retry,
 * and login from stored credentials with a location report. ShadowSleepingSystemClock lets the
 * slideshow thread really sleep between frames. Most tests go through start() and
 * checkForUpdate(), which build LoadingActivity and create the started update service, then return
 * the next activity intent. Server answers are changed by editing the server's store in place
 * between steps.
 */
package mobi.zenvitia.financiald;

import static mobi.zenvitia.financiald.TestSupport.app;
import static mobi.zenvitia.financiald.TestSupport.nextStarted;
import static mobi.zenvitia.financiald.TestSupport.prefs;
import static mobi.zenvitia.financiald.TestSupport.sent;
import static mobi.zenvitia.financiald.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.zenvitia.financiald.prefs.UserPrefs;
import mobi.zenvitia.financiald.ui.ErrorActivity;
import mobi.zenvitia.financiald.ui.MainMenuActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.FinanceServer;

/** The start: splash, update check, menu data, the error screen, and the stored login with its location ping. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSleepingSystemClock.class)
public class StartTest {
	/**
	 * Broadcast action sent after a successful login, checked with sent().
	 */
	private static final String LOGGED_IN = "mobi.zenvitia.financiald.intent.action.LOGGED_IN";

	@Before
	public void setUp() throws Exception {
		FinanceServer.start();
	}

	@After
	public void tearDown() {
		FinanceServer.stop();
	}

	@Test
	public void launcherOpensTheMenuWithTheServersGroupNames() {
		// start() returns the menu intent with the server's channel names, and the menu's groups 2
		// and 3 must list exactly those names.
		SideMenu menu = new SideMenu(start());
		assertEquals(Arrays.asList("股市", "宏观", "公司"), menu.titles(2));
		assertEquals(Arrays.asList("晨会", "策略", "行业研究"), menu.titles(3));
		menu.close();
	}

	@Test
	public void splashCyclesItsFourImagesUntilTheMenuOpens() throws Exception {
		ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
		ImageView image = (ImageView) loading.get().findViewById(R.id.loadingImg);
		List<Integer> shown = new ArrayList<Integer>();
		// A frame id is recorded each time the image changes, until six have been seen.
		waitFor(() -> {
			int frame = shadowOf(image.getDrawable()).getCreatedFromResId();
			if (shown.isEmpty() || shown.get(shown.size() - 1) != frame)
				shown.add(frame);
			return shown.size() == 6;
		});
		List<Integer> cycle = Arrays.asList(R.drawable.index_01, R.drawable.index_02,
				R.drawable.index_03, R.drawable.index_04);
		for (int i = 1; i < shown.size(); i++) // six frames in a row: after index_04 comes index_01
			assertEquals(cycle.get((cycle.indexOf(shown.get(i - 1)) + 1) % 4), shown.get(i));
		// The update check finishes the launcher, and the slideshow thread must then end within 5
		// s.
		checkForUpdate(loading);
		Thread slideshow = ReflectionHelpers.getField(loading.get(), "splashThread");
		slideshow.join(5000);
		assertFalse(slideshow.isAlive());
	}

	@Test
	public void offlineTheErrorScreenOpensAndItsRetryOpensTheMenuOnceTheServerAnswers() throws Exception {
		// With no active network, LoadingActivity opens ErrorActivity, and destroying it clears
		// enabled.
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(ErrorActivity.class.getName(), next.getComponent().getClassName());
		loading.pause().stop().destroy();
		assertFalse(loading.get().enabled); // the slideshow stops

		ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, next).setup().get();
		View retry = error.findViewById(R.id.retryButton);
		// With records removed, the retry fails: the button and error text show again and nothing
		// is started. Once records are put back, the retry opens the menu with those record names.
		Object records = groups().remove("records"); // the server fails the records call
		retry.performClick();
		waitFor(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, error.findViewById(R.id.errorText).getVisibility());
		assertNull(shadowOf(app()).getNextStartedActivity());

		groups().put("records", records);
		retry.performClick();
		Intent menu = nextStarted();
		assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals(Arrays.asList("晨会", "策略", "行业研究"), menu.getStringArrayListExtra("records"));
	}

	@Test
	public void anUpdateIsDownloadedForTheInstallerAndOfferedFromTheCacheAtTheNextStart() throws Exception {
		// An APK of this app built with aapt: versionName v1.1.0, the installed one is v1.0.0.
		byte[] apk = Files.readAllBytes(Paths.get("stubs/server/standin/financiald-v1.1.0.apk"));
		// Run 1 downloads the APK from the URL. Run 2 finds no URL and must still offer the same
		// bytes from the cache, as an ACTION_VIEW intent with the package-archive MIME type.
		FinanceServer.store().setUpdate("http://update-server.example/financiald-v1.1.0.apk", apk);
		for (int run = 1; run <= 2; run++) {
			Intent installer = start();
			assertEquals(Intent.ACTION_VIEW, installer.getAction());
			assertEquals("application/vnd.android.package-archive", installer.getType());
			assertArrayEquals(apk, Files.readAllBytes(Paths.get(installer.getData().getPath())));
			FinanceServer.store().setUpdate("", null); // the next start finds no URL, only the cache
		}
	}

	@Test
	public void aCachedUpdateWithATwoDigitMinorVersionIsNewer() {
		// Version parts are compared as numbers: 10 is greater than 9, although "10" sorts before
		// "9" as text.
		assertTrue(CheckNewUpdate.isNewerVersion("v1.10.0", "v1.9.0"));
		assertFalse(CheckNewUpdate.isNewerVersion("v1.9.0", "v1.10.0"));
	}

	@Test
	public void theFourthConnectivityChangeStartsTheUpdateCheckAgain() {
		// The null check at the top of each pass shows that changes 1 to 3 start nothing. Only
		// after the fourth does CheckNewUpdate start, and creating it resets network_count to 0.
		for (int change = 1; change <= 4; change++) {
			assertNull(shadowOf(app()).getNextStartedService());
			app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent check = shadowOf(app()).getNextStartedService();
		assertEquals(CheckNewUpdate.class.getName(), check.getComponent().getClassName());
		Robolectric.buildService(CheckNewUpdate.class, check).create();
		assertEquals(0, prefs().getInt("network_count", -1));
		waitFor(() -> sent("com.financiald.action.CHECK_UPDATE"));
	}

	@Test
	public void emptyGroupsOrAServerErrorOpenTheErrorScreen() throws Exception {
		// An empty records list and a failed records call both lead to the error screen.
		groups().put("records", new JSONArray());
		assertEquals(ErrorActivity.class.getName(), start().getComponent().getClassName());
		groups().remove("records"); // the records call fails
		assertEquals(ErrorActivity.class.getName(), start().getComponent().getClassName());
	}

	@Test
	public void aStoredLoginLogsInAtStartReportsTheLocationAndSavesTheUserAWrongOneStaysLoggedOut() throws Exception {
		storeCredentials("wrong-password");
		// Calling onCreate by hand reruns the app's startup login with the stored credentials.
		// With the wrong password, the user stays logged out and no LOGGED_IN is sent.
		app().onCreate();
		assertFalse(app().getSession().isLoggedIn());
		assertFalse(sent(LOGGED_IN));

		// The GPS fix is set before the successful login, and the server's copy of the user must
		// hold it. Accuracy prints as 25.0 because it is a float.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		fix.setAccuracy(25);
		LocationManager locations = app().getSystemService(LocationManager.class);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		storeCredentials("abc123");
		app().onCreate(); // the next start logs in with the stored login
		assertTrue(app().getSession().isLoggedIn());
		assertTrue(sent(LOGGED_IN));
		waitFor(() -> UserPrefs.getUserId(prefs()) != null);
		assertEquals("ZW10001", UserPrefs.getAccountKey(prefs()));
		JSONObject user = FinanceServer.store().user("13800138000");
		assertEquals("31.23 121.47 25.0", user.get("lat") + " " + user.get("lon") + " " + user.get("accuracy"));
	}

	private static void storeCredentials(String password) {
		// commit writes synchronously, so the next onCreate reads these credentials.
		SharedPreferences.Editor editor = prefs().edit();
		UserPrefs.storeCredentials(editor, "13800138000", password);
		editor.commit();
	}

	/** Opens the launcher, runs the update check it starts and returns the screen opened next. */
	private static Intent start() {
		return checkForUpdate(Robolectric.buildActivity(LoadingActivity.class).setup());
	}

	private static Intent checkForUpdate(ActivityController<LoadingActivity> loading) {
		// Needs LoadingActivity to have started a service already, since the update service is
		// built from that intent. The launcher must be finishing by the time the next screen has
		// been started.
		Robolectric.buildService(CheckNewUpdate.class, shadowOf(app()).getNextStartedService()).create();
		Intent next = nextStarted();
		assertTrue(loading.get().isFinishing());
		loading.pause().stop().destroy();
		return next;
	}

	private static JSONObject groups() throws Exception {
		// The live groups object of the server's store. Edits to it change what the server answers
		// for the rest of the test.
		return FinanceServer.store().data().getJSONObject("groups");
	}
}
