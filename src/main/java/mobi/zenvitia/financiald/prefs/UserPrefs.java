package mobi.zenvitia.financiald.prefs;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.UserInfo;

/**
 * The logged-in user in the default preferences: what the server returned for the user, and the
 * login name ("phone") and password that Foursquared logs in with again at start. A getter
 * returns null for a key that is not stored.
 */
public final class UserPrefs {

	/**
	 * These key strings are what is stored on the device; renaming one loses the value already
	 * saved.
	 */
	private static final String USER_ID = "user_id";
	private static final String USERNAME = "user_name";
	private static final String TOKEN = "user_token";
	private static final String EMAIL = "user_email";
	private static final String MOBILE = "user_mobile";
	private static final String ACCOUNT_KEY = "user_account_key";
	private static final String USER_TYPE = "user_type";
	/**
	 * The login name is stored under "phone", a different key from the user's mobile, which
	 * getPhone reads from user_mobile.
	 */
	private static final String LOGIN_NAME = "phone";
	private static final String PASSWORD = "password";

	public static String getUserId(SharedPreferences prefs) {
		return prefs.getString(USER_ID, null);
	}

	public static String getUsername(SharedPreferences prefs) {
		return prefs.getString(USERNAME, null);
	}

	public static String getToken(SharedPreferences prefs) {
		return prefs.getString(TOKEN, null);
	}

	public static String getEmail(SharedPreferences prefs) {
		return prefs.getString(EMAIL, null);
	}

	public static String getPhone(SharedPreferences prefs) {
		return prefs.getString(MOBILE, null);
	}

	public static String getAccountKey(SharedPreferences prefs) {
		return prefs.getString(ACCOUNT_KEY, null);
	}

	/** The caller commits. A failed login (no user) leaves no user id stored. */
	public static void storeLoginResult(Editor editor, UserInfo user) {
		if (user == null) {
			// Only the id is removed; the other user fields stay until clearLogin.
			editor.remove(USER_ID);
		} else {
			putUser(editor, user);
		}
	}

	/** The caller commits. */
	public static void storeCredentials(Editor editor, String loginName, String password) {
		editor.putString(LOGIN_NAME, loginName);
		editor.putString(PASSWORD, password);
	}

	/** Stores the user the server returned and commits; a null user changes nothing. */
	public static void saveUser(Editor editor, UserInfo user) {
		if (user != null) {
			putUser(editor, user);
		}
		// The commit happens even when the user is null.
		editor.commit();
	}

	/** Logs the session out, removes the stored user and credentials, and commits. */
	public static void clearLogin(AppSettings session, Editor editor) {
		session.logout();
		// This must list every key that putUser and storeCredentials write, or that key outlives
		// the logout.
		editor.remove(USER_ID).remove(USERNAME).remove(TOKEN).remove(EMAIL).remove(MOBILE)
				.remove(ACCOUNT_KEY).remove(USER_TYPE).remove(LOGIN_NAME).remove(PASSWORD);
		editor.commit();
	}

	private static void putUser(Editor editor, UserInfo user) {
		editor.putString(USER_ID, user.getUserId());
		editor.putString(USERNAME, user.getUsername());
		editor.putString(TOKEN, user.getToken());
		editor.putString(EMAIL, user.getEmail());
		editor.putString(MOBILE, user.getMobile());
		editor.putString(ACCOUNT_KEY, user.getAccountKey());
		// The user type is stored as an int and has no getter here.
		editor.putInt(USER_TYPE, user.getUserType());
	}
}
