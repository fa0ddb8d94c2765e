/*
 * Robolectric tests for monthly payment through the side menu's pay page with Alipay and through
 * the SMS pay screen, plus About, the older shell's user page, the channel settings, the profile
 * load and my-info. setUp keeps the Store returned by FinanceServer.start so tests can check
 * recorded payments and user records. tearDown resets the Alipay paid flag, closes any side menu a
 * test opened and stops the server. The pay tests chain payPage, order and pay: open the page,
 * press pay to get the started order intent, then run AliPay with a bound service.
 */
package mobi.zenvitia.financiald;

import static mobi.zenvitia.financiald.TestSupport.app;
import static mobi.zenvitia.financiald.TestSupport.assertToast;
import static mobi.zenvitia.financiald.TestSupport.dialogText;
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

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.app.AlipayStandIn;
import com.alipay.android.app.IAlixPay;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import mobi.zenvitia.financial.types.NavTab;
import mobi.zenvitia.financiald.prefs.UserPrefs;
import mobi.zenvitia.financiald.ui.MainMenuActivity;
import mobi.zenvitia.financiald.widget.ScrollLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import standin.FinanceServer;
import standin.Store;

/**
 * The monthly subscription (the side menu's pay page with Alipay, and the SMS pay screen), About,
 * the older shell's user page, the channel settings, the profile load and "my info".
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionAndPagesTest {
	/**
	 * Server-side records, read to see whether a payment and a user-type change were stored.
	 */
	private Store store;
	/**
	 * Set only by tests that open the side menu; tearDown closes it only when it is non-null.
	 */
	private SideMenu menu;

	@Before
	public void setUp() throws Exception {
		store = FinanceServer.start();
	}

	@After
	public void tearDown() {
		// The paid flag is set through a static method, so it is cleared here so that the next
		// test starts unpaid.
		AlipayStandIn.setPaidForTest(false);
		if (menu != null)
			menu.close();
		FinanceServer.stop();
	}

	/** The side menu's pay page. */
	private PayActivity payPage() throws Exception {
		login("13800138000", "abc123");
		menu = new SideMenu();
		menu.click(R.string.myaccount, text(R.string.mypay_bymonth));
		return menu.page();
	}

	/** Presses pay: the order the page hands to AliPay. */
	private static Intent order(PayActivity page, double price) {
		// Checks the displayed price first, so the order captured below matches what the user saw.
		assertEquals(app().getString(R.string.moneyText, price),
				((TextView) page.findViewById(R.id.moneyText)).getText().toString());
		page.findViewById(R.id.pay).performClick();
		return shadowOf(app()).getNextStartedActivity();
	}

	/** AliPay started with the order, the Alipay stand-in's service bound as the system would. */
	private static AliPay pay(Intent order) {
		// Registers AlipayStandIn's binder for the IAlixPay action within this package; without
		// it, AliPay's bindService would find no service under Robolectric.
		Intent bind = new Intent(IAlixPay.class.getName()).setPackage(app().getPackageName());
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app(), AlipayStandIn.class), new AlipayStandIn().onBind(bind));
		return Robolectric.buildActivity(AliPay.class, order).setup().get();
	}

	@Test
	public void alipayPaymentMakesAPaidUserAndBankPageCalls() throws Exception {
		PayActivity page = payPage();
		View wheel = page.findViewById(R.id.month);
		// A touch at 5/6 of the wheel's height lands in its lower third, which selects the option
		// priced 30.0.
		float third = wheel.getHeight() * 5 / 6f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, third, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, third, 0));
		Intent order = order(page, 30.0);
		assertTrue(order.getStringExtra("orderInfo").contains("total_fee=\"30.0\""));
		AlipayStandIn.setPaidForTest(true);
		pay(order);
		// Success is asynchronous; user_type 1 in prefs marks a paid user. The store's payment,
		// the user record and the dialog are checked after that.
		waitFor(() -> prefs().getInt("user_type", 0) == 1);
		assertEquals("30.0", store.payments().get(0).get("fee"));
		assertEquals(1, store.user("13800138000").getInt("userType"));
		assertEquals("支付成功", dialogText());

		// The bank option reveals the call button, which starts ACTION_CALL to the customer
		// service number.
		page.findViewById(R.id.bank_pay_btn).performClick();
		page.findViewById(R.id.btn_callphone).performClick();
		Intent call = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + text(R.string.customer_service_number), call.getDataString());
	}

	@Test
	public void unpaidOrRefusedPaymentStoresNothing() throws Exception {
		Intent order = order(payPage(), 10.0);
		pay(order);
		// The wait skips the pay_dialog_message dialog and stops at the next dialog, which carries
		// the outcome.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !text(R.string.pay_dialog_message).equals(dialogText()));
		assertEquals("用户取消了支付", dialogText());

		AlipayStandIn.setPaidForTest(true);
		// Paid, but with no logged-in user: AliPay finishes and nothing is recorded locally or on
		// the server.
		app().getSession().logout();
		AliPay alipay = pay(order);
		waitFor(() -> alipay.isFinishing());
		assertEquals(0, prefs().getInt("user_type", 0));
		assertEquals(0, store.payments().size());
		assertEquals(0, store.user("13800138000").getInt("userType"));
	}

	@Test
	public void smsPayOrdersTheMonthChosenOnTheSlider() throws Exception {
		login("13800138000", "abc123");
		SMSPay screen = Robolectric.buildActivity(SMSPay.class).setup().get();
		ScrollLayout slider = (ScrollLayout) screen.findViewById(R.id.sms_pay_slider);
		// Calendar.MONTH is zero-based, hence the +1 for the title; the clone keeps the screen's
		// calendar unchanged.
		Calendar next = (Calendar) screen.calendar.clone();
		next.add(Calendar.MONTH, 1);
		// Clicking the third child selects the next month; the slider still has three children,
		// and the middle one is titled for that month.
		slider.getChildAt(2).performClick();
		assertEquals(3, slider.getChildCount());
		assertTrue(((TextView) slider.getChildAt(1)).getText().toString()
				.startsWith(app().getString(R.string.slider_title, next.get(Calendar.MONTH) + 1)));

		screen.findViewById(R.id.sms_pay_submit).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertToast(R.string.sms_pay_sent);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(text(R.string.sms_pay_number), sms.getDestinationAddress());
		// The SMS body is "BY", the phone number and the chosen month as yyyyMM.
		assertEquals("BY 13800138000 " + new SimpleDateFormat("yyyyMM").format(next.getTime()), sms.getText());
	}

	/** The user page as the older shell's fourth tab holds it. */
	private static UserDetailsActivity userPage() {
		// The shell is only created; the fourth tab's intent is then started as its own activity.
		MainActivity shell = Robolectric.buildActivity(MainActivity.class).create().get();
		return TestSupport.start(TestSupport.tab(shell, "tab4"));
	}

	@Test
	public void aboutShowsNameAndVersion() throws Exception {
		menu = new SideMenu();
		menu.click(R.string.about, null);
		AboutActivity about = menu.page();
		about.contentRoot.findViewById(R.id.about_logo).performClick();
		assertEquals(app().getString(R.string.about_info, text(R.string.app_name), "v1.0.0"), dialogText());
	}

	@Test
	public void userPageSendsGuestToLoginThenOpensRowsAndMenu() {
		UserDetailsActivity page = userPage();
		assertEquals(text(R.string.tourist_title), page.usernameView.getText().toString());
		// As a guest, both the pay row and the account row lead to login.
		page.findViewById(R.id.userDetailsmypaylayout).performClick();
		next(LoginActivity.class);
		page.findViewById(R.id.userDetailscountlayout).performClick();
		LoginActivity login = next(LoginActivity.class);
		login.userNameInput.setText("13800138000");
		login.passwordInput.setText("abc123");
		login.contentRoot.findViewById(R.id.loginSubmit).performClick();
		// The page updates itself after login: the login button hides and the user name replaces
		// the guest title.
		waitFor(() -> page.loginButton.getVisibility() == View.GONE);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("13800138000", page.usernameView.getText().toString());

		// Once logged in, the same rows open their real screens instead of login.
		page.findViewById(R.id.userDetailscountlayout).performClick();
		next(AccountDetailsActivity.class);
		page.findViewById(R.id.userDetailsmypaylayout).performClick();
		next(PayActivity.class);
		page.findViewById(R.id.userDetailsuserDetailsfavorlayout).performClick();
		next(FavorListActivity.class);
		// Menu items 4 and 5 open the download page and About.
		shadowOf(page).clickMenuItem(4);
		next(AppDownloadPageActivity.class);
		shadowOf(page).clickMenuItem(5);
		next(AboutActivity.class);
	}

	@Test
	public void userPageLogsOutAndAsksBeforeQuitting() {
		login("13800138000", "abc123");
		UserDetailsActivity page = userPage();
		assertEquals(View.GONE, page.loginButton.getVisibility());
		shadowOf(page).clickMenuItem(2);
		// Logout work is posted to the main looper, so it is run before the session, prefs and
		// toast are checked.
		ShadowLooper.idleMainLooper();
		assertFalse(app().getSession().isLoggedIn());
		assertNull(UserPrefs.getUserId(prefs()));
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertEquals(text(R.string.tourist_title), page.usernameView.getText().toString());

		// Consumed, so that no default handling closes the screen or its host under the dialog.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Confirming quits by sending MainMenuActivity the finish action rather than finishing
		// only this screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent quit = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), quit.getComponent().getClassName());
		assertEquals("android.action.finish", quit.getAction());
	}

	@Test
	public void userPageLetsGoOfItsReceiversWhenDestroyed() {
		MainActivity shell = Robolectric.buildActivity(MainActivity.class).create().get();
		Intent tab = TestSupport.tab(shell, "tab4");
		// Setup registers the receivers and destroy must unregister them, leaving none for either
		// action.
		Robolectric.buildActivity(UserDetailsActivity.class, tab).setup().destroy();
		Intent refresh = new Intent("mobi.zenvitia.financiald.intent.action.UserDetailsActivity.refresh");
		assertTrue(shadowOf(app()).getReceiversForIntent(refresh).isEmpty());
		assertTrue(shadowOf(app()).getReceiversForIntent(new Intent("mobi.zenvitia.financiald.BROADCAST_FINISH")).isEmpty());
	}

	@Test
	public void channelSettingsCheckSavedTabsAndStoreTheChoice() {
		// A saved tag of 宏观 alone is the starting choice.
		app().setZixunTag("宏观");
		Robolectric.buildActivity(TestAcitivity.class).setup().get()
				.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// activity_Id tells the settings screen which tab list to edit.
		Intent intent = shadowOf(app()).getNextStartedActivity().putExtra("activity_Id", Foursquared.TAB_PRIMARY);
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, intent).setup();
		SettingActivity screen = settings.get();
		waitFor(() -> screen.adapter.getCount() == 3);
		// Only the saved tag starts checked; clicking row 0 checks it as well.
		assertFalse(((NavTab) screen.adapter.getItem(0)).isSelected());
		assertTrue(((NavTab) screen.adapter.getItem(1)).isSelected());
		screen.getListView().performItemClick(null, 0, 0);

		screen.onBackPressed();
		settings.pause();
		// Back followed by pause saves the tags in list order, not click order: row 0 was checked
		// last yet comes first.
		assertEquals("股市,宏观", app().getZixunTag());
		assertTrue(sent("mobi.zenvitia.financiald.intent.action.NewsListActivity.refresh"));

		// Leaving for search saves the choice too.
		ActivityController<SettingActivity> again = Robolectric.buildActivity(SettingActivity.class, intent).setup();
		waitFor(() -> again.get().adapter.getCount() == 3);
		// Unchecking row 1 leaves only 股市.
		again.get().getListView().performItemClick(null, 1, 1);
		shadowOf(again.get()).clickMenuItem(2);
		assertEquals(SearchActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		// Leaving for search finishes the screen on pause and still saves the choice.
		again.pause();
		assertTrue(again.get().isFinishing());
		assertEquals("股市", app().getZixunTag());
	}

	@Test
	public void profileLoadStoresServerUserAndMyInfoOpens() throws Exception {
		login("13800138000", "abc123");
		FinanceServer.store().user("13800138000").put("email", "zw@mail.example");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		// Message 1 makes the shell load the profile from the server; the success toast marks the
		// end of the load, after which the email is in prefs.
		main.messageHandler.sendEmptyMessage(1);
		waitFor(() -> text(R.string.toast_user_data_load_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("zw@mail.example", UserPrefs.getEmail(prefs()));

		MyselfInofActivity info = Robolectric.buildActivity(MyselfInofActivity.class).setup().get();
		// With a logged-in user, my-info stays open instead of finishing.
		assertFalse(info.isFinishing());
	}
}
