/*
 * Drives ApnSwitcher against Robolectric's WiFi, telephony and connectivity shadows. It also
 * drives it against Carriers, an in-memory provider registered under the telephony authority,
 * which the switcher reads and writes through the content resolver. setUp gives each test a fresh
 * provider and SIM operator before any switcher is built, so every switcher sees that state from
 * construction. Each switcher call runs through withoutPause, which keeps the call's closing sleep
 * from stalling the test. The APN test checks the provider's rows and preferred id after each
 * switch and restore, first when the wap APN must be inserted and then when it already exists.
 */
package mobi.zenvitia.financiald;

import static mobi.zenvitia.financiald.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.zenvitia.financial.apn.ApnSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** ApnSwitcher's public calls, on a phone with SIM 46001 whose carriers provider is stood in for. */
@RunWith(RobolectricTestRunner.class)
public class ApnSwitcherTest {
	private Carriers carriers;

	@Before
	public void setUp() {
		carriers = Robolectric.buildContentProvider(Carriers.class).create("telephony").get();
		// The switcher's MNC is taken from this value: "46001" yields "01", as the APN test
		// asserts.
		shadowOf(app().getSystemService(TelephonyManager.class)).setSimOperator("46001");
		// switchToApn's startUsingNetworkFeature is refused from targetSdk 23 on; the switcher was
		// written for the older targets that allow it.
		app().getApplicationInfo().targetSdkVersion = 22;
	}

	@Test
	public void wifiIsTurnedOffAndOnWithToastsOfTheOutcome() {
		WifiManager wifi = app().getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);
		ApnSwitcher switcher = new ApnSwitcher(app());
		// The first turnOffWifi finds WiFi on and disables it; the second finds it already off and
		// reports the failure.
		withoutPause(switcher::turnOffWifi);
		assertFalse(wifi.isWifiEnabled());
		assertEquals("WiFi已关闭", ShadowToast.getTextOfLatestToast());
		withoutPause(switcher::turnOffWifi);
		assertTrue(ShadowToast.showedToast("关闭WiFi失败:WiFi处于关闭状态"));
		withoutPause(switcher::turnOnWifi);
		assertTrue(wifi.isWifiEnabled());
		assertTrue(ShadowToast.showedToast("WiFi已打开"));
	}

	@Test
	public void theWapApnIsAddedOrFoundThenPreferredAndTheOldOneRestored() {
		// Makes a connected mobile network the active one, which getConnectedNetworkInfo returns
		// below.
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
						NetworkInfo.State.CONNECTED));
		// The provider's first row gets id 1 and is made preferred, so restoreApn has an earlier
		// APN to return to.
		carriers.preferred = carriers.add("3gnet", null);
		ApnSwitcher switcher = new ApnSwitcher(app());
		assertEquals("01", switcher.getSimMnc());
		assertEquals(ConnectivityManager.TYPE_MOBILE, switcher.getConnectedNetworkInfo().getType());

		withoutPause(switcher::switchToWapApn); // adds the wap APN (proxy 10.0.0.172) and prefers it
		assertEquals(Arrays.asList("3gnet", "3gwap"), carriers.apns(false));
		assertEquals(Arrays.asList("3gwap"), carriers.apns(true));
		assertEquals("10.0.0.172", carriers.rows.get(1).getAsString("proxy"));
		// restoreApn deletes the wap row the switch inserted (id 2) and makes id 1 preferred
		// again.
		withoutPause(switcher::restoreApn);
		assertEquals(Arrays.asList("3gnet"), carriers.apns(false));
		assertEquals(Arrays.asList("3gnet"), carriers.apns(true));

		// With only row 1 left, this insert gets id 2 again; the switcher finds this existing
		// 3gwap row, prefers it, and leaves it in place on restore.
		long wap = carriers.add("3gwap", "default"); // now found, not added
		switcher = new ApnSwitcher(app());
		withoutPause(switcher::switchToWapApn);
		assertEquals(wap, carriers.preferred);
		withoutPause(switcher::restoreApn);
		assertEquals(Arrays.asList("3gnet", "3gwap"), carriers.apns(false));
		assertEquals(Arrays.asList("3gnet"), carriers.apns(true));
	}

	/** Runs the call without the 4 s or 8 s pause it ends with for the radio to settle. */
	private static void withoutPause(Runnable call) {
		// Setting the interrupt flag first makes a Thread.sleep inside the call throw
		// InterruptedException at once instead of waiting.
		Thread.currentThread().interrupt();
		call.run();
		// Clears the flag in case the call did not consume it, so later steps of the test do not
		// start out interrupted.
		Thread.interrupted();
	}

	/** Device stand-in for content://telephony/carriers: APN rows, and the preferred one ("apn_id"). */
	public static class Carriers extends ContentProvider {
		/**
		 * Rows in insertion order, each holding the inserted values plus a numeric "_id".
		 */
		final List<ContentValues> rows = new ArrayList<ContentValues>();
		/**
		 * Id of the preferred row; only update sets it, and -1 matches no row.
		 */
		long preferred = -1;

		/**
		 * Inserts an APN row for MCC 460, MNC 01 and returns the new id parsed from the URI that
		 * insert returns.
		 */
		long add(String apn, String type) {
			ContentValues row = new ContentValues();
			for (String[] value : new String[][] { { "name", apn }, { "apn", apn }, { "type", type },
					{ "mcc", "460" }, { "mnc", "01" }, { "numeric", "46001" } })
				row.put(value[0], value[1]);
			return ContentUris.parseId(insert(null, row));
		}

		/**
		 * Names of all rows, or with preferredOnly just the row whose id equals preferred; the
		 * result is empty while preferred is -1.
		 */
		List<String> apns(boolean preferredOnly) {
			List<String> apns = new ArrayList<String>();
			for (ContentValues row : rows)
				if (!preferredOnly || row.getAsLong("_id") == preferred)
					apns.add(row.getAsString("apn"));
			return apns;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] columns = { "_id", "name", "apn", "type", "proxy", "port", "mcc", "mnc", "numeric", "current" };
			MatrixCursor cursor = new MatrixCursor(columns);
			// A "preferapn" URI is served as a lookup of the preferred id, "carriers" lists every
			// row, and any other last segment is matched as an id string; with preferred 2, the id
			// is "2" and only that row is returned.
			String id = "preferapn".equals(uri.getLastPathSegment()) ? String.valueOf(preferred) : uri.getLastPathSegment();
			for (ContentValues row : rows)
				if ("carriers".equals(id) || id.equals(row.getAsString("_id"))) {
					Object[] values = new Object[columns.length];
					for (int i = 0; i < columns.length; i++)
						values[i] = row.get(columns[i]);
					cursor.addRow(values);
				}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			ContentValues row = new ContentValues(values);
			// Ids continue from the last row's id, so deleting the last row lets the next insert
			// reuse its id: 1, 2, delete 2, then 2 again.
			row.put("_id", rows.isEmpty() ? 1 : rows.get(rows.size() - 1).getAsLong("_id") + 1);
			rows.add(row);
			return Uri.parse("content://telephony/carriers/" + row.getAsLong("_id"));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Ignores the URI and selection and treats any update as setting the preferred APN
			// from "apn_id".
			preferred = values.getAsLong("apn_id");
			return 1;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Matches selection args[0] against each row's id and returns 1 if any row was
			// removed, else 0.
			return rows.removeIf(row -> row.getAsString("_id").equals(args[0])) ? 1 : 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}
}
