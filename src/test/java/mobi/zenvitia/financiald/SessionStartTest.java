package mobi.zenvitia.financiald;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import mobi.zenvitia.financiald.prefs.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FinanceServer;

/**
 * App start's session: Foursquared.onCreate builds the session and logs in again with the phone
 * and password an earlier login stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionStartTest {
	private static final String LOGGED_IN = "mobi.zenvitia.financiald.intent.action.LOGGED_IN";

	private Foursquared app;

	@Before
	public void setUp() throws Exception {
		FinanceServer.start();
		app = (Foursquared) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		FinanceServer.stop();
	}

	@Test
	public void storedLoginLogsInAndSendsLoggedIn() {
		storeCredentials("13800138000", "abc123");
		app.onCreate();
		assertTrue(app.getSession().isLoggedIn());
		assertTrue(loggedInSent());
	}

	@Test
	public void wrongStoredPasswordStaysLoggedOutAndSendsNothing() {
		storeCredentials("13800138000", "wrong-password");
		app.onCreate();
		assertFalse(app.getSession().isLoggedIn());
		assertFalse(loggedInSent());
	}

	private void storeCredentials(String phone, String password) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
		UserPrefs.storeCredentials(editor, phone, password);
		editor.commit();
	}

	private boolean loggedInSent() {
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if (LOGGED_IN.equals(intent.getAction()))
				return true;
		return false;
	}
}
