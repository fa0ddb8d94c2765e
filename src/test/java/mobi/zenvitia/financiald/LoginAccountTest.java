package mobi.zenvitia.financiald;

import static mobi.zenvitia.financiald.TestSupport.app;
import static mobi.zenvitia.financiald.TestSupport.assertError;
import static mobi.zenvitia.financiald.TestSupport.assertToast;
import static mobi.zenvitia.financiald.TestSupport.done;
import static mobi.zenvitia.financiald.TestSupport.login;
import static mobi.zenvitia.financiald.TestSupport.next;
import static mobi.zenvitia.financiald.TestSupport.prefs;
import static mobi.zenvitia.financiald.TestSupport.sent;
import static mobi.zenvitia.financiald.TestSupport.text;
import static mobi.zenvitia.financiald.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import mobi.zenvitia.financiald.prefs.UserPrefs;
import mobi.zenvitia.financiald.util.ActionNames;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.FinanceServer;

/**
 * Logging in from the side menu, registering from the login screen, the lost password, and the
 * side menu's account page with its edit screen (e-mail and mobile, password).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountTest {
	/**
	 * Set by tests that open the side menu, and closed in tearDown when set.
	 */
	private SideMenu menu;
	/**
	 * The server's live record for 13800138000, so tests can check what an edit or a failed change
	 * left on the server.
	 */
	private JSONObject user;

	@Before
	public void setUp() throws Exception {
		// start returns the new store; the record read from it stays live for the whole test.
		user = FinanceServer.start().user("13800138000");
	}

	@After
	public void tearDown() {
		if (menu != null)
			menu.close();
		FinanceServer.stop();
	}

	/**
	 * Opens the login page through the side menu's login tab while logged out.
	 */
	private LoginActivity loginPage() throws Exception {
		menu = new SideMenu();
		menu.click(R.string.mylogin, null);
		return menu.page();
	}

	private static void submit(LoginActivity page, String name, String password) {
		page.userNameInput.setText(name);
		page.passwordInput.setText(password);
		page.contentRoot.findViewById(R.id.loginSubmit).performClick();
		// done is given a supplier rather than the value because the click is what assigns the
		// field, and on refused input the field stays null.
		done(() -> page.loginTask);
	}

	private static void register(RegisterActivity screen, String name, String password, String email) {
		screen.usernameView.setText(name);
		screen.passwordView.setText(password);
		screen.emailView.setText(email);
		// Counting toasts before the click lets the wait end on the outcome's toast even when its
		// text repeats an earlier one.
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(R.id.register_submit).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts); // each outcome is told in a toast
	}

	private static void request(LostPasswordActivity screen, String email) {
		screen.emailEditText.setText(email);
		screen.findViewById(R.id.lost_submit).performClick();
		// As in submit, the field is read after the click and stays null when the address is
		// refused.
		done(() -> screen.asyncTask);
	}

	@Test
	public void loginFromFavouritesStoresUserAndSwitchesMenuToAccount() throws Exception {
		menu = new SideMenu();
		// Logged out, the top-level titles (-1) include the login tab.
		assertTrue(menu.titles(-1).contains(text(R.string.mylogin)));
		// Favourites need a login, so clicking that tab while logged out makes the login tab
		// current.
		menu.click(R.string.mycollect, null);
		assertEquals(text(R.string.mylogin), menu.currentTab());
		// The spaces around the phone are trimmed: the server accepts it and user 10001 is stored.
		submit((LoginActivity) menu.page(), " 13800138000 ", "abc123");

		assertEquals("10001", UserPrefs.getUserId(prefs()));
		assertToast(R.string.login_welcome_toast);
		assertTrue(sent("mobi.zenvitia.financiald.intent.action.UserDetailsActivity.refresh"));
		assertTrue(sent("mobi.zenvitia.financiald.intent.action.REFRESH_INVIDUALSHARE"));
		// After login, the entry at top-level position 6 becomes the account entry with three
		// children, and the menu goes back to the favourites tab that asked for the login.
		assertEquals(text(R.string.myaccount), menu.titles(-1).get(6));
		assertEquals(Arrays.asList(text(R.string.myaccountmsg), text(R.string.mypay_bymonth), text(R.string.mylogout)),
				menu.titles(6));
		assertFalse(menu.titles(-1).contains(text(R.string.mylogin)));
		assertEquals(text(R.string.mycollect), menu.currentTab());
	}

	@Test
	public void loginRefusesBadInputAndAWrongPassword() throws Exception {
		LoginActivity page = loginPage();
		// An empty name and a too-short one ("1380") are refused locally with field errors, before
		// any task starts.
		submit(page, "", "abc123");
		assertError(R.string.username_title, page.userNameInput);
		submit(page, "1380", "abc123");
		assertError(R.string.userValid, page.userNameInput);
		assertNull(page.loginTask);

		// A well-formed phone with a wrong password reaches the server, which refuses it; nothing
		// about the user is stored and the menu keeps its login entry.
		submit(page, "13800138000", "abc999");
		assertToast(R.string.login_failed_login_toast);
		assertNull(UserPrefs.getUserId(prefs()));
		assertNull(prefs().getString("phone", null));
		assertTrue(menu.titles(-1).contains(text(R.string.mylogin)));
	}

	@Test
	public void registerLogsInAndOffersTheEditScreen() throws Exception {
		LoginActivity page = loginPage();
		// On the login page, the right menu button opens registration.
		page.contentRoot.findViewById(R.id.rightMenuButton).performClick();
		RegisterActivity screen = next(RegisterActivity.class);
		// The trailing space in the name and the leading space in the e-mail are trimmed before
		// sending, as the server record below shows.
		register(screen, "wang_fang ", "secret77", " wangfang@mail.example");
		// Success finishes the register screen and shows a hint dialog on the login page, which is
		// polled for.
		waitFor(() -> page.hintDialog != null && page.hintDialog.isShowing());

		assertTrue(screen.isFinishing());
		// Only REGISTER_SUCCESS broadcasts are checked here; each one must carry the app's
		// package.
		for (Intent intent : shadowOf(app()).getBroadcastIntents()) // name and password go to this app alone
			if (ActionNames.REGISTER_SUCCESS.equals(intent.getAction()))
				assertEquals(app().getPackageName(), intent.getPackage());
		// The server gives the new user an id, and the app stores that id as the logged-in user.
		String id = FinanceServer.store().user("wang_fang").getString("userId");
		assertEquals("wangfang@mail.example", FinanceServer.store().user("wang_fang").getString("email"));
		assertEquals(id, UserPrefs.getUserId(prefs()));
		assertEquals(text(R.string.takemore_msg),
				((TextView) page.hintDialog.findViewById(R.id.titleHint)).getText().toString());
		// The dialog's off button opens the account edit screen in type 0 for the new user's id.
		page.hintDialog.findViewById(R.id.off_btn).performClick();
		AccountDetailsEditActivity edit = next(AccountDetailsEditActivity.class);
		assertEquals(0, edit.editType);
		assertEquals(id, edit.userId);
	}

	@Test
	public void registerChecksFieldsAndShowsRefusals() throws Exception {
		RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Each field is checked when focus leaves it, so moving focus to the next field is what
		// shows the previous field's error.
		screen.usernameView.requestFocus();
		screen.usernameView.setText("wang-fang");
		screen.passwordView.requestFocus();
		assertError(R.string.username_error, screen.usernameView);
		// "wang-fang" was refused while "wang_fang" is accepted below; here Chinese characters are
		// refused in the password.
		screen.passwordView.setText("密码12345");
		screen.emailView.requestFocus();
		assertError(R.string.pwdisChinse, screen.passwordView);
		screen.emailView.setText("wang@fang");
		screen.usernameView.requestFocus();
		assertError(R.string.email_format, screen.emailView);
		// Submitting with errors only shows a toast; no progress dialog means no request began.
		screen.findViewById(R.id.register_submit).performClick();
		assertToast(R.string.register_error);
		assertNull(screen.progressDialog); // no registration started

		// The server refuses an existing name, then a taken e-mail once 13900139000's record holds
		// it, each with its own toast.
		register(screen, "13800138000", "secret77", "wangfang@mail.example");
		assertToast(R.string.user_exist_toast);
		FinanceServer.store().user("13900139000").put("email", "lina@mail.example");
		register(screen, "wang_fang", "secret77", "lina@mail.example");
		assertToast(R.string.email_exist_toast);
		// With the server stopped, the request fails, the failure toast shows and the screen stays
		// open for another try.
		FinanceServer.stop();
		register(screen, "wang_fang", "secret77", "wangfang@mail.example");
		assertToast(R.string.register_fail_toast);
		assertFalse(screen.isFinishing());
	}

	@Test
	public void lostPasswordRefusesBadAddressAndClosesOnceSent() throws Exception {
		// The login page's forgotten-password button opens the request screen.
		loginPage().contentRoot.findViewById(R.id.btn_forget_password).performClick();
		LostPasswordActivity screen = next(LostPasswordActivity.class);
		// A malformed address is refused locally with the format error, and no task starts.
		request(screen, "zhang.wei@mail");
		assertError(R.string.email_format, screen.emailEditText);
		assertNull(screen.asyncTask);

		// The server refuses li.ming's address with exist_username_toast; the test user's address
		// gets one mail in the store, and the screen closes.
		request(screen, "li.ming@mail.example");
		assertToast(R.string.exist_username_toast);
		request(screen, "zhang.wei@mail.example");
		assertToast(R.string.submit_lost_ok_toast);
		assertTrue(screen.isFinishing());
		assertEquals(1, FinanceServer.store().mails().size());
	}

	/**
	 * Logs in, then opens the account tab's details entry through the side menu.
	 */
	private AccountDetailsActivity accountPage() throws Exception {
		login("13800138000", "abc123");
		menu = new SideMenu();
		menu.click(R.string.myaccount, text(R.string.myaccountmsg));
		return menu.page();
	}

	private static String shown(AccountDetailsActivity page, int id) {
		return ((TextView) page.contentRoot.findViewById(id)).getText().toString();
	}

	/** The edit screen of the type, as a screen no code starts, for the logged-in user. */
	private static AccountDetailsEditActivity edit(int type) {
		login("13800138000", "abc123");
		// The user id goes in "userid" and the edit type in "type": 0 edits phone and e-mail, 1
		// edits the password, matching the screens the account page opens.
		Intent intent = new Intent(app(), AccountDetailsEditActivity.class).putExtra("userid", "10001");
		return Robolectric.buildActivity(AccountDetailsEditActivity.class, intent.putExtra("type", type)).setup().get();
	}

	private static void save(AccountDetailsEditActivity screen) {
		screen.findViewById(R.id.btn_account_details_edit_save).performClick();
		done(() -> screen.task);
	}

	@Test
	public void accountPageShowsPhoneAndEmailAndRefreshesAfterEdit() throws Exception {
		AccountDetailsActivity page = accountPage();
		assertEquals("13800138000", shown(page, R.id.txtv_account_detail_phonenumber));
		assertEquals("zhang.wei@mail.example", shown(page, R.id.txtv_account_detail_email));

		// The edit button opens the info edit, which hides the password group.
		page.contentRoot.findViewById(R.id.btn_account_detail_edit).performClick();
		AccountDetailsEditActivity screen = next(AccountDetailsEditActivity.class);
		assertEquals(View.GONE, screen.findViewById(R.id.account_details_edit_password_group).getVisibility());
		screen.phoneEdit.setText("13700001111");
		screen.emailEdit.setText("zw@mail.example");
		// A successful save updates the server's mobile and finishes the screen, and the
		// still-open account page shows both new values.
		save(screen);
		assertTrue(screen.isFinishing());
		assertToast(R.string.toast_user_edit_success_title);
		assertEquals("13700001111", user.getString("mobile"));
		assertEquals("13700001111", shown(page, R.id.txtv_account_detail_phonenumber));
		assertEquals("zw@mail.example", shown(page, R.id.txtv_account_detail_email));
	}

	@Test
	public void editRefusesBadInputTakenEmailAndExpiredLogin() throws Exception {
		AccountDetailsEditActivity screen = edit(0);
		// Ten digits are refused as a mobile number; with a valid eleven-digit one the bad e-mail
		// is refused next, both before any task starts.
		screen.phoneEdit.setText("1380013800");
		save(screen);
		assertError(R.string.moblie_format, screen.phoneEdit);
		screen.phoneEdit.setText("13800138000");
		screen.emailEdit.setText("zw@mail");
		save(screen);
		assertError(R.string.email_format, screen.emailEdit);
		assertNull(screen.task);

		// The server refuses li.na's address as already in use.
		screen.emailEdit.setText("li.na@mail.example");
		save(screen);
		assertToast(R.string.email_exists);
		// Replacing the stored token with an old one makes the server reject the save as a
		// timed-out login, and the e-mail stays unchanged on the server and in the preferences.
		prefs().edit().putString("user_token", "tk-10001-old").commit();
		screen.emailEdit.setText("zw@mail.example");
		save(screen);
		assertToast(R.string.timeout);
		assertFalse(screen.isFinishing());
		assertEquals("zhang.wei@mail.example", user.getString("email"));
		assertEquals("zhang.wei@mail.example", UserPrefs.getEmail(prefs()));
	}

	@Test
	public void passwordChangeMakesTheNewPasswordTheLogin() throws Exception {
		// The password button opens the edit screen with the info group hidden.
		accountPage().contentRoot.findViewById(R.id.btn_account_detail_password).performClick();
		AccountDetailsEditActivity screen = next(AccountDetailsEditActivity.class);
		assertEquals(View.GONE, screen.findViewById(R.id.account_details_edit_info_group).getVisibility());
		screen.oldPasswordEdit.setText("abc123");
		screen.passwordEdit.setText("newpw123");
		save(screen);
		assertTrue(screen.isFinishing());
		assertToast(R.string.toast_user_edit_success_title);
		// After the change, session login with the old password returns null.
		assertNull(app().getSession().login("13800138000", "abc123"));
		app().onCreate(); // the next start logs in with the stored credentials
		assertTrue(app().getSession().isLoggedIn());
	}

	@Test
	public void passwordChangeChecksPasswordsAndAWrongOldOne() throws Exception {
		// Type 1 is the password edit.
		AccountDetailsEditActivity screen = edit(1);
		screen.passwordEdit.setText("newpw123");
		save(screen);
		// Checks run in this order: old password given, new one differs from it, new one long
		// enough, new one free of Chinese; the first two mark fields and the last two show toasts.
		assertError(R.string.oldpasswrod_title, screen.oldPasswordEdit);
		screen.oldPasswordEdit.setText("newpw123");
		save(screen);
		assertError(R.string.pwdComparisonHint, screen.passwordEdit);
		screen.oldPasswordEdit.setText("abc123");
		screen.passwordEdit.setText("pw1");
		save(screen);
		assertToast(R.string.newpasswrod_length);
		screen.passwordEdit.setText("新密码abc");
		save(screen);
		assertToast(R.string.newpasswrod_chinese);
		assertNull(screen.task);

		// Only a wrong old password reaches the server, which refuses it; the screen stays open
		// and the server keeps "abc123".
		screen.oldPasswordEdit.setText("abc999");
		screen.passwordEdit.setText("newpw123");
		save(screen);
		assertToast(R.string.oldpassowrd_error);
		assertFalse(screen.isFinishing());
		assertEquals("abc123", user.getString("password"));
	}
}
