package mobi.zenvitia.financiald;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.function.BooleanSupplier;

import mobi.zenvitia.financiald.prefs.UserPrefs;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the tests: the app, a login as the login screen stores it, and waiting for tasks. */
final class TestSupport {
	static Foursquared app() {
		return (Foursquared) RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	/** Logs in through the session and stores the result and credentials as LoginTask does. */
	static void login(String phone, String password) {
		SharedPreferences.Editor editor = prefs().edit();
		UserPrefs.storeLoginResult(editor, app().getSession().login(phone, password));
		UserPrefs.storeCredentials(editor, phone, password);
		editor.commit();
	}

	/** Runs the main looper until the condition holds (tasks run on background threads). */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
