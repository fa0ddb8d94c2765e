/*
 * Switches the phone's mobile data to a WAP access point that matches the SIM, later restores the
 * earlier one, and turns Wi-Fi on or off with toast feedback. switchToWapApn reads the preferred
 * APN from the telephony carriers provider and records it in originalApnId when it differs from
 * the target. It then finds a matching row with findApnId, or inserts one with insertApn, and
 * makes that row preferred through switchToApn. restoreApn acts on insertedApnId and
 * originalApnId, so it relies on switchToWapApn having run first on the same instance. The Wi-Fi
 * methods, and the APN methods when they change something, sleep for fixed periods and block the
 * caller.
 */
package mobi.zenvitia.financial.apn;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

import mobi.zenvitia.financiald.R;

public final class ApnSwitcher {
	/**
	 * Table of all APN rows; lookups, inserts and deletes by _id go through this URI.
	 */
	private static final Uri carriersUri = Uri
			.parse("content://telephony/carriers");
	/**
	 * Single-row view of the preferred APN; updating its apn_id column selects which carrier row
	 * is preferred.
	 */
	private static final Uri preferApnUri = Uri
			.parse("content://telephony/carriers/preferapn");
	private Context context;
	/**
	 * 0 means this instance has inserted no APN; restoreApn deletes a row only when this is
	 * non-zero.
	 */
	private int insertedApnId = 0;
	/**
	 * Stays -1 until switchToWapApn, on mobile data, finds a preferred APN that differs from the
	 * target; restoreApn switches back to it when set.
	 */
	private int originalApnId = -1;

	private int originalNetworkType = -1;
	/**
	 * First holds the preferred APN's id, then is overwritten with the target APN's id returned by
	 * findApnId.
	 */
	private int currentApnId = -1;

	public ApnSwitcher(Context parent) {
		this.context = parent;
	}

	/**
	 * Scans every carrier row and returns the _id of the first whose apn, mcc, mnc and numeric
	 * equal the expected values and whose type is null, empty or "default". A row with any other
	 * type is skipped even when the rest matches, and a null column in the row compares false.
	 */
	private int findApnId(ApnConfig expectedConfig) {
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(carriersUri, null, null, null,
				null);

		while (cursor != null && cursor.moveToNext()) {// 逐条查询APN库
			int id;
			String name;
			String apn;
			String type;
			String mcc;
			String mnc;
			String numeric;
			String proxy;
			String current;
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			name = cursor.getString(cursor.getColumnIndex("name"));
			apn = cursor.getString(cursor.getColumnIndex("apn"));
			type = cursor.getString(cursor.getColumnIndex("type"));
			proxy = cursor.getString(cursor.getColumnIndex("proxy"));
			cursor.getString(cursor.getColumnIndex("port"));
			current = cursor.getString(cursor.getColumnIndex("current"));
			mcc = cursor.getString(cursor.getColumnIndex("mcc"));
			mnc = cursor.getString(cursor.getColumnIndex("mnc"));
			numeric = cursor.getString(cursor.getColumnIndex("numeric"));
			// Each row is logged at error level, so the whole carriers table shows in the log
			// during the search.
			Log.e("isApnExisted", "info:" + id + "_" + name + "_" + apn
					+ "_" + type + "_" + current + "_" + proxy);
			if (expectedConfig.getApn().equals(apn)
					&& (expectedConfig.getMcc().equals(mcc))
					&& (expectedConfig.getMnc().equals(mnc))
					&& (expectedConfig.getNumeric().equals(numeric))) {
				if ((type == null) || ("default".equals(type))
						|| ("".equals(type))) {
					// Closed here because the early return skips the close at the end.
					cursor.close();
					return id;
				}
			}
		}

		// -1 means no matching row, including when the query returns a null cursor.
		if (cursor != null)
			cursor.close();
		return -1;
	}

	/**
	 * Points the preferred APN at the given id by updating apn_id, then queries the preferred view
	 * filtered on that _id. True only means the query returned a cursor, since its row count is
	 * not checked; a SQLException is logged and gives false.
	 */
	private boolean setPreferredApn(int id) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("apn_id", id);
		try {
			resolver.update(preferApnUri, values, null, null);
			Cursor c = resolver.query(preferApnUri,
					new String[] { "name", "apn" }, "_id=" + id, null, null);
			if (c != null) {
				c.close();
				return true;
			}
		} catch (SQLException e) {
			Log.i("SwitchAPN", e.toString());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Inserts a row built from the config's name, apn, proxy, port, user, password and codes (no
	 * type column is written) and reads back its _id by querying the returned row URI. Returns -1
	 * when the insert yields no URI or throws SQLException.
	 */
	private int insertApn(ApnConfig apnConfig) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		Cursor c = null;
		int apnId = -1;
		values.put("name", apnConfig.getName());
		values.put("apn", apnConfig.getApn());
		values.put("proxy", apnConfig.getProxy());
		values.put("port", apnConfig.getPort());
		values.put("user", apnConfig.getUser());
		values.put("password", apnConfig.getPassword());
		values.put("mcc", apnConfig.getMcc());
		values.put("mnc", apnConfig.getMnc());
		values.put("numeric", apnConfig.getNumeric());

		try {
			Uri newRow = resolver.insert(carriersUri, values);
			// newRow	content://telephony/carriers/xx		xx为插入的APN所对应的id
			if (newRow != null) {
				c = resolver.query(newRow, null, null, null, null);
				// 查询新插入的APN并取出其id
				int idIndex = c.getColumnIndex("_id");
				// The row URI addresses a single APN, so the first row carries the new id.
				c.moveToFirst();
				apnId = c.getInt(idIndex);
				Log.d("Quinn", "New ID: " + apnId + ": Inserting new APN succeeded!");
			}
		} catch (SQLException e) {
			Log.i("SwitchAPN", e.toString());
			e.printStackTrace();
		}
		if (c != null)
			c.close();
		return apnId;
	}
	
	// 切换到指定的APN ID
	private void switchToApn(int apnId) {
		// The result of setPreferredApn is ignored, so a failed update still goes on to request
		// the mobile network.
		setPreferredApn(apnId);
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		connMgr.startUsingNetworkFeature(
				ConnectivityManager.TYPE_MOBILE,
				"*");
		ContentResolver resolver = context.getContentResolver();
		Cursor c = resolver.query(preferApnUri, null, null, null, null);
		int count = c.getCount();
		c.moveToFirst();
		// Logs the second column of each preferred-APN row to trace which APN ended up preferred.
		for (int i = 0; i < count; i++) {
			Log.i("SwitchAPN", c.getString(1));
			c.moveToNext();
		}
		c.close();
	}

	/**
	 * Deletes the carrier row whose _id equals apnId, passing the id as a bound argument.
	 */
	private void deleteApn(int apnId) {
		ContentResolver resolver = context.getContentResolver();
		resolver.delete(carriersUri, "_id=?",
				new String[] { String.valueOf(apnId) });
	}

	
	private String getSimMcc() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM operator string is the MCC followed by the MNC; the MCC is its first three
		// characters, e.g. "12345" gives "123".
		String operator = tm.getSimOperator();
		return operator.substring(0, 3);
	}
	
	private String getSimOperator() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperator();
	}
	
	
	private ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	

	/**
	 * Returns the active network's type, such as TYPE_MOBILE, or -1 when there is no connectivity
	 * service or no active network.
	 */
	private int getNetworkType() {
		if (getConnectivityManager() != null) {
			NetworkInfo result = getConnectivityManager().getActiveNetworkInfo();
			if(result!=null){
				return result.getType();
			}else{
				return -1;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the first entry from getAllNetworkInfo whose state is CONNECTED, in the order the
	 * system lists them, or null when none is connected or the service or list is missing.
	 */
	public final NetworkInfo getConnectedNetworkInfo() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return info[i];
					}
				}
			}
		}
		return null;
	}
	
	public final void showToast(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	
	/**
	 * Disables Wi-Fi if it is on and toasts whether the request was accepted; otherwise toasts a
	 * failure with the current state, then the checked message. It then sleeps four seconds, and
	 * any exception, including interruption, is only logged.
	 */
	public final void turnOffWifi(){
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wm.isWifiEnabled()){
				if(wm.setWifiEnabled(false)){
					showToast(context.getResources().getText(R.string.str_stop_wifi_done).toString());
				}else{
					showToast(context.getResources().getText(R.string.str_stop_wifi_failed).toString());
				}
			}else{
				// Explains why nothing was turned off: three states map to their own reason
				// strings, anything else to the unknown string.
				switch(wm.getWifiState()){
				case WifiManager.WIFI_STATE_DISABLED:
					showToast(context.getResources().getText(R.string.str_stop_wifi_failed)+":"+context.getResources().getText(R.string.str_wifi_disabled));
					break;
				case WifiManager.WIFI_STATE_DISABLING:
					showToast(context.getResources().getText(R.string.str_stop_wifi_failed)+":"+context.getResources().getText(R.string.str_wifi_disabling));
					break;
				case WifiManager.WIFI_STATE_ENABLING:
					showToast(context.getResources().getText(R.string.str_stop_wifi_failed)+":"+context.getResources().getText(R.string.str_wifi_enabling));
					break;
				default:
					showToast(context.getResources().getText(R.string.str_stop_wifi_failed)+":"+context.getResources().getText(R.string.str_wifi_unknow));
				}
				showToast(""+context.getResources().getText(R.string.str_checked));
			}
			TimeUnit.SECONDS.sleep(4);
		} catch (Exception e) {
			Log.i("SwitchAPN", e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Requests Wi-Fi only when it is neither enabled nor enabling, then reports the state read
	 * right after the request.
	 */
	public final void turnOnWifi(){
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (!wm.isWifiEnabled() && wm.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
				if(wm.setWifiEnabled(true)){
					switch(wm.getWifiState()){
					case WifiManager.WIFI_STATE_ENABLING:
						showToast(context.getResources().getText(R.string.str_wifi_enabling).toString());
						break;
					case WifiManager.WIFI_STATE_ENABLED:
						showToast(context.getResources().getText(R.string.str_start_wifi_done).toString());
						break;
					default:
						showToast(context.getResources().getText(R.string.str_start_wifi_failed)+":"+context.getResources().getText(R.string.str_wifi_unknow));
						break;
					}
				}else{
					showToast(""+context.getResources().getText(R.string.str_start_wifi_failed));
				}
			}else{
				// Reached when Wi-Fi was already enabled or enabling; an enabled radio falls to
				// the default case and is reported with the unknown-state string.
				switch(wm.getWifiState()){
				case WifiManager.WIFI_STATE_DISABLED:
					showToast(context.getResources().getText(R.string.str_start_wifi_failed)+":"+context.getResources().getText(R.string.str_wifi_disabled));
					break;
				case WifiManager.WIFI_STATE_DISABLING:
					showToast(context.getResources().getText(R.string.str_start_wifi_failed)+":"+context.getResources().getText(R.string.str_wifi_disabling));
					break;
				case WifiManager.WIFI_STATE_ENABLING:
					showToast(context.getResources().getText(R.string.str_start_wifi_failed)+":"+context.getResources().getText(R.string.str_wifi_enabling));
					break;
				default:
					showToast(context.getResources().getText(R.string.str_start_wifi_failed)+":"+context.getResources().getText(R.string.str_wifi_unknow));
					break;					
				}
			}
			// Shown on every path that gets here, after the outcome toast.
			showToast(context.getResources().getText(R.string.str_uncheck).toString());
			TimeUnit.SECONDS.sleep(4);
		} catch (Exception e) {
			Log.i("SwitchAPN", e.toString());
			e.printStackTrace();
		}
	}
	
	// 切换到运营商对应的wap接入点
	public final void switchToWapApn() {
		// Becomes true only on mobile data when the preferred APN already equals the target; then
		// nothing is switched or recorded.
		boolean match = false;
		try {
			// The preferred APN is inspected only on mobile data; otherwise the switch below runs
			// without recording an original, so restoreApn can only delete a row this instance
			// inserted.
			if (getNetworkType() == ConnectivityManager.TYPE_MOBILE) { // mobile
																		// network
				ApnConfig apnConfig = new ApnConfig();

				// An MNC other than "00" and "02" selects the 3gwap APN, otherwise cmwap; proxy,
				// port and SIM codes are the same either way.
				if (!getSimMnc().equals("00") && !getSimMnc().equals("02")) {
					apnConfig.setName("\u4e2d\u56fd\u8054\u901a3gwap\u8bbe\u7f6e");
					apnConfig.setApn("3gwap");
				} else {
					apnConfig.setName("\u4e2d\u56fd\u79fb\u52a8WAP\u8bbe\u7f6e");
					apnConfig.setApn("cmwap");
				}
				apnConfig.setProxy("10.0.0.172");
				apnConfig.setPort("80");
				apnConfig.setMcc(getSimMcc());
				apnConfig.setMnc(getSimMnc());
				apnConfig.setNumeric(getSimOperator());

				String apn = "";
				ApnConfig currentApn = new ApnConfig();
				ContentResolver resolver = context.getContentResolver();
				Cursor cursor = resolver
						.query(preferApnUri, null, null, null, null);
				if (cursor != null) {
					String numeric = "", mnc = "", mcc = "", port = "", apn_Name = "", account_id = "", proxy = "";
					// Only the last row's values survive the loop, and the apn is lowercased
					// before the comparison below.
					while (cursor != null && cursor.moveToNext()) {
						account_id = cursor.getString(cursor
								.getColumnIndex("_id"));
						apn_Name = cursor.getString(cursor
								.getColumnIndex("name"));
						apn = cursor.getString(cursor.getColumnIndex("apn"))
								.toLowerCase();
						proxy = cursor.getString(cursor.getColumnIndex("proxy"));
						port = cursor.getString(cursor.getColumnIndex("port"));
						mcc = cursor.getString(cursor.getColumnIndex("mcc"));
						mnc = cursor.getString(cursor.getColumnIndex("mnc"));
						numeric = cursor.getString(cursor
								.getColumnIndex("numeric"));
						Log.d("getDefaultAPN", "default Apn info:" + account_id
								+ "_" + apn_Name + "_" + apn + "_" + proxy + "_"
								+ proxy);
					}
					cursor.close();
					if (account_id == "") {
						// 没有APN被设置为默认
						currentApn = null;
					}
					else {
						// Kept so it can become originalApnId if this APN differs from the target.
						currentApnId = Integer.valueOf(account_id);
						currentApn.setName(apn_Name);
						currentApn.setApn(apn);
						currentApn.setProxy(proxy);
						currentApn.setPort(port);
						currentApn.setMcc(mcc);
						currentApn.setMnc(mnc);
						currentApn.setNumeric(numeric);
					}
				} else {
					// ApnSettings无数据
					currentApn = null;
				}

				// 判断是否已经是目标接入点，如果是则匹配，不进行后续切换和备份操作
				if (currentApn != null) {
					// The target counts as current only when apn, MCC, MNC and numeric all equal
					// the preferred APN's, with the same type rule as findApnId.
					if (apnConfig.getApn().equals(currentApn.getApn())
							&& (apnConfig.getMcc().equals(currentApn.getMcc()))
							&& (apnConfig.getMnc().equals(currentApn.getMnc()))
							&& (apnConfig.getNumeric().equals(currentApn.getNumeric()))
							&& ((currentApn.getType() == null) || ("default".equals(currentApn.getType()))
									|| ("".equals(currentApn.getType())))) {
						match = true;
					}
					else
						originalApnId = currentApnId; // 如果当前APN不匹配，需要以此APN作为恢复APN
				}
			}
			
			
			if(!match) {
				originalNetworkType = getNetworkType();
				ApnConfig apnConfig = new ApnConfig();

				if (!getSimMnc().equals("00") && !getSimMnc().equals("02")) {
					apnConfig.setName("\u4e2d\u56fd\u8054\u901a3gwap\u8bbe\u7f6e");
					apnConfig.setApn("3gwap");
				}
				else {
					apnConfig.setName("\u4e2d\u56fd\u79fb\u52a8WAP\u8bbe\u7f6e");
					apnConfig.setApn("cmwap");
				}
				apnConfig.setProxy("10.0.0.172");
				apnConfig.setPort("80");
				apnConfig.setMcc(getSimMcc());
				apnConfig.setMnc(getSimMnc());
				apnConfig.setNumeric(getSimOperator());

				// An existing carrier row with matching codes and a default-like type is reused
				// before a new one is created, so repeated calls do not add duplicate rows.
				currentApnId = findApnId(apnConfig);
				
				if(currentApnId != -1) {
					// 如果目标接入点已经存在,就切换到该接入点
					switchToApn(currentApnId);
				} else {
					// 如果接入点不存在，就新建接入点并切换到该接入点
					ApnConfig apnConfig2 = new ApnConfig();
					if (!getSimMnc().equals("00") && !getSimMnc().equals("02")) {
						apnConfig2.setName("\u4e2d\u56fd\u8054\u901a3gwap\u8bbe\u7f6e");
						apnConfig2.setApn("3gwap");
					}
					else {
						apnConfig2.setName("\u4e2d\u56fd\u79fb\u52a8WAP\u8bbe\u7f6e");
						apnConfig2.setApn("cmwap");
					}
					apnConfig2.setProxy("10.0.0.172");
					apnConfig2.setPort("80");
					apnConfig2.setMcc(getSimMcc());
					apnConfig2.setMnc(getSimMnc());
					apnConfig2.setNumeric(getSimOperator());
					
					insertedApnId = insertApn(apnConfig2);
					// When the insert failed there is no APN to switch to.
					if (insertedApnId != -1)
						switchToApn(insertedApnId);
				}
				
				// Gives the connection eight seconds to move to the new APN; the wait is skipped
				// when the target was already current.
				TimeUnit.SECONDS.sleep(8);
			}

		} catch (Exception e) {
			// Any exception, including an interrupted sleep, is logged and swallowed, and the
			// fields keep whatever values were set before it.
			Log.i("SwitchAPN", e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Undoes switchToWapApn. With no original and a recorded insert, it deletes the inserted row.
	 * With both, e.g. original 5 and inserted 12, it deletes row 12 and then makes 5 preferred.
	 * With only an original, it switches back. With neither, it returns at once without sleeping.
	 * The fields are not reset, so a second call repeats the same steps.
	 */
	public final void restoreApn() {
		boolean needSleep = false;
		if(originalApnId == -1 && insertedApnId != 0){
			deleteApn(insertedApnId);
			needSleep = true;
		}else if(originalApnId != -1 && insertedApnId != 0){
			deleteApn(insertedApnId);
			switchToApn(originalApnId);
			needSleep = true;
		}else if(originalApnId != -1){
			switchToApn(originalApnId);
			needSleep = true;
		}
		// The eight-second wait matches the one after switching and runs only when a row was
		// deleted or the APN changed.
		if (needSleep) {
			try {
				TimeUnit.SECONDS.sleep(8);
			} catch (InterruptedException e) {
				Log.i("SwitchAPN", e.toString());
				e.printStackTrace();
			}
		}
	}	
	
	
	public final String getSimMnc() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE); // 取得相关系统服务

		// The MNC is everything after the three-digit MCC, so "12345" gives "45" and "123456"
		// gives "456".
		String operator = tm.getSimOperator();
		return operator.substring(3, operator.length());
	}	
}
