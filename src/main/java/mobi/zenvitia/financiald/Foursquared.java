/*
 * Keeps the app-wide state: preferences, a worker HandlerThread and its handler, the cache
 * manager, the session, location updates and the SQLite adapters for recent items, favourites,
 * stock info, stock search and individual stocks. onCreate builds these in order: preference
 * defaults, the density flag, the worker thread and then its handler, the cache, the broadcast
 * receivers, device ids for the session, the restored login and, last of all, the database
 * adapters that the store methods need. Each store method opens its adapter, runs one operation
 * and closes it again. The download methods read and update the downloads content provider and
 * match rows by their "uri" column.
 */
package mobi.zenvitia.financiald;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Location;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.config.DensityConfig;
import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.RecentItem;
import mobi.zenvitia.financial.types.StockItem;
import mobi.zenvitia.financiald.database.FavorDbAdapter;
import mobi.zenvitia.financiald.database.IndividualDbAdapter;
import mobi.zenvitia.financiald.database.RecentDbAdapter;
import mobi.zenvitia.financiald.database.StockDbAdapter;
import mobi.zenvitia.financiald.database.StockInfoDbAdapter;
import mobi.zenvitia.financiald.location.LocationHolder;
import mobi.zenvitia.financiald.prefs.UserPrefs;
import mobi.zenvitia.financiald.providers.downloads.AllDownloadsContract;
import mobi.zenvitia.financiald.providers.downloads.DownloadStatus;
import mobi.zenvitia.financiald.util.CacheManager;
import mobi.zenvitia.financiald.util.LogcatHandler;
import mobi.zenvitia.financiald.util.MemoryCache;

public class Foursquared extends Application {

	static {
		// Runs once when the class loads, routing the package's java.util.logging output to logcat
		// at every level.
		Logger.getLogger("mobi.zenvitia.financial").addHandler(new LogcatHandler());
		Logger.getLogger("mobi.zenvitia.financial").setLevel(Level.ALL);
	}
	
	/**
	 * Appends the package's versionCode to its name, so a versionCode of 12 gives
	 * "mobi.zenvitia.financiald:12". A missing package becomes a RuntimeException, which makes
	 * onCreate fail.
	 */
	private static String buildVersionString(Context context) {
        try {
          return "mobi.zenvitia.financiald:" + context.getPackageManager().getPackageInfo("mobi.zenvitia.financiald", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
          throw new RuntimeException(e);
        }   
      }
	
	/**
	 * Scans the uri of every download row in turn and stops at the first exact match. A null or
	 * empty url returns false without querying, and a null cursor is logged and also returns
	 * false.
	 */
	private boolean hasDownloadRecord(String url) {
		  Cursor cursor;
		  boolean hasRecord = false;
		  if(!TextUtils.isEmpty(url)){
			  cursor = getContentResolver().query(AllDownloadsContract.ALL_DOWNLOADS_URI, new String[]{"uri"}, null, null, null);
			  if(cursor != null){
				  while(cursor.moveToNext()){
					  if(url.equals(cursor.getString(cursor.getColumnIndexOrThrow("uri")))){
						  hasRecord = true;
						  break;
					  }
				  }
				  cursor.close();
			  }else {
				  Log.e("DownloadManager", "null cursor in trimDatabase");
			  }
		  }
		  return hasRecord;
	  }

	private static String labelPrimary = "资讯";

	private static String labelSecondary = "热门";

	private static String labelTertiary = "内参";

	private String versionName = null;

	public static int TAB_PRIMARY = 1;

	public static int TAB_SECONDARY = 2;

	SharedPreferences prefs;

	private HandlerThread workThread;

	private FoursquaredHandler workHandler;

	/**
	 * True when the default preferences file did not exist yet at onCreate.
	 */
	private boolean firstRun;


	private CacheManager cacheManager;
	
	private AppSettings session;

	
	private RecentDbAdapter recentStore;

	private FavorDbAdapter favorStore;

	private StockInfoDbAdapter stockInfoStore;
	
	private StockDbAdapter searchStore;
	
	private IndividualDbAdapter individualStore;
	
	/** Holder mechanism for getting location updates */
	private LocationHolder locationHolder = new LocationHolder(this);

	private String imei = "";

	private String tel = "";

	final void initCache() {
		try {
			this.cacheManager = new CacheManager("cache");
		} catch (IllegalStateException ex) {
			// Fall back to an in-memory cache.
			this.cacheManager = new CacheManager(new MemoryCache());
		}
	}

	/**
	 * @return The session object created during application creation.
	 */
	public final AppSettings getSession() {
		return session;
	}

	
	/**
	 * For each row with this _id, it deletes the file named in _data if that file exists, then
	 * deletes the row by its own _id. A row with an empty _data is still removed.
	 */
	public final void deleteDownload(int id) {
		/*
		 * start cleaning up the database entries and the files the entries
		 * point to.
		 */
		Cursor cursor = getContentResolver().query(AllDownloadsContract.ALL_DOWNLOADS_URI,
				null, "_id = '" + id + "'", null, "lastmod");

		if (cursor != null) {

			while (cursor.moveToNext()) {

				String filename = cursor.getString(cursor
						.getColumnIndex("_data"));
				if (!TextUtils.isEmpty(filename)) {
					File f = new File(filename);
					if (f.exists()) {

						f.delete();
					}

				}
				int idColumn = cursor.getColumnIndexOrThrow("_id");
				getContentResolver().delete(
						ContentUris.withAppendedId(AllDownloadsContract.ALL_DOWNLOADS_URI,
								cursor.getLong(idColumn)), null, null);

			}

			cursor.close();

		} else {
			Log.e("DownloadManager", "null cursor in trimDatabase");
		}
	}


	public final void setNeicanTag(String mTag) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("neican_tag", mTag);
		// commit writes synchronously; a failure is only logged and the value is not written
		// again.
		if (!editor.commit()) {
			Log.e("Preferences", "storeLastSeenChangelogVersion commit failed");
		}

	}

	/**
	 * A url that already has a download row only triggers a toast. Otherwise the mimetype argument
	 * is stored in the hint column, while the stored mimetype is always application/pdf.
	 */
	public final void queueDownload(String url, String mimetype, String itemid) {
		if(hasDownloadRecord(url)){
			Toast.makeText(Foursquared.this, getString(R.string.redownload), Toast.LENGTH_LONG).show();
		}else{
			ContentValues values;

			values = new ContentValues();
			values.put("uri", url);
			String authPackage = "mobi.zenvitia.financiald";

			values.put("notificationpackage", authPackage);
			String downloadClass = "mobi.zenvitia.financiald.AppDownloadPageActivity";
			values.put("notificationclass", downloadClass);
			values.put("mimetype", "application/pdf");
			values.put("visibility", 1);
			values.put("hint", mimetype);
			values.put("itemid", itemid);
			getContentResolver().insert(AllDownloadsContract.CONTENT_URI, values);
		}
	}


	public final void saveStocks(ItemList stocks) {
		individualStore.open();
		individualStore.saveStocks(stocks);
		individualStore.close();
	}

	public final void saveRecent(RecentItem recent) {
		recentStore.open();
		recentStore.replaceItem(recent);
		recentStore.close();
		
	}

	/**
	 * Returns whatever deleteStock reports for this stock.
	 */
	public final boolean removeStock(StockItem stock) {
		individualStore.open();
		boolean result = individualStore.deleteStock(stock);
		individualStore.close();
		return result;
	}

	/**
	 * FavorListActivity treats a null result as not logged in.
	 */
	public final String getLoginUserId() {
		return UserPrefs.getUserId(prefs);
	}

	/** The int pref "user_type" (1 once a subscription is paid) as text. */
	public final String getUserType() {
		return String.valueOf(prefs.getInt("user_type", 0));
	}

	/**
	 * Writes control 1 and then control 0 as two separate provider updates, so the row ends with
	 * control 0.
	 */
	public final void toggleDownloadControl(int id) {
		ContentValues cv = new ContentValues();
		cv.put("control", 1);

		getContentResolver().update(
				ContentUris.withAppendedId(AllDownloadsContract.ALL_DOWNLOADS_URI, id), cv,
				null, null);
		cv = new ContentValues();
		cv.put("control", 0);

		getContentResolver().update(
				ContentUris.withAppendedId(AllDownloadsContract.ALL_DOWNLOADS_URI, id), cv,
				null, null);

	}

	
	public final void setZixunTag(String mTag) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("zixun_tag", mTag);
		if (!editor.commit()) {
			Log.e("Preferences", "storeLastSeenChangelogVersion commit failed");
		}
	}

	public final String getNeicanTag() {

		return prefs.getString("neican_tag", "");
	}

	public final void saveCacheKey(String cacheKey) {
		stockInfoStore.open();
		stockInfoStore.saveVersion(cacheKey);
		stockInfoStore.close();
	}

	/**
	 * Makes the first of the two writes that toggleDownloadControl makes, and leaves control at 1.
	 */
	public final void pauseDownload(int id) {
		ContentValues cv = new ContentValues();
		cv.put("control", 1);

		 getContentResolver().update(
				ContentUris.withAppendedId(AllDownloadsContract.ALL_DOWNLOADS_URI, id), cv,
				null, null);
	}
	
	public final String getZixunTag() {

		return prefs.getString("zixun_tag", "");
	}

	public final List searchStoreList(String key) {
		searchStore.open();
		List result = searchStore.searchStocks(key);
		searchStore.close();
		return result;
	}

	public final CacheManager getCacheManager() {

		return this.cacheManager;
	}

	/**
	 * Runs the record check first, then a second query. It returns {file path, mimetype} only when
	 * the first row with this url has a success status according to DownloadStatus; it stops at
	 * that row even when the status is not a success, and then returns null.
	 */
	public final String[] getDownloadInfo(String url){
		  Cursor cursor;
		  String[] info = null;
		  if(hasDownloadRecord(url)){
			  cursor = getContentResolver().query(AllDownloadsContract.ALL_DOWNLOADS_URI, new String[]{"status", "uri", "_data", "mimetype"}, null, null, null);
			  if(cursor != null){
				  while(cursor.moveToNext()){
					  if(url.equals(cursor.getString(cursor.getColumnIndexOrThrow("uri")))){
						  if(DownloadStatus.isStatusSuccess(cursor.getInt(cursor.getColumnIndexOrThrow("status")))){
							  info = new String[]{cursor.getString(cursor.getColumnIndexOrThrow("_data")), cursor.getString(cursor.getColumnIndexOrThrow("mimetype"))};
						  }
						  break;
					  }
				  }
				  cursor.close();
			  }else {
				  Log.e("DownloadManager", "null cursor in trimDatabase");
			  }
		  }
		  return info;
	  }
	  
	  /**
	   * Has no break, so when several rows share the url the last one's status wins. Returns -1
	   * when no record exists or the cursor is null.
	   */
	  public final int getDownloadStatus(String url){
		  Cursor cursor;
		  int statusInfo = -1;
		  if(hasDownloadRecord(url)){
			  cursor = getContentResolver().query(AllDownloadsContract.ALL_DOWNLOADS_URI, new String[]{"status", "uri"}, null, null, null);
			  if(cursor != null){
				  while(cursor.moveToNext()){
					  if(url.equals(cursor.getString(cursor.getColumnIndexOrThrow("uri")))){
						  statusInfo = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
					  }
				  }
				  cursor.close();
			  }else {
				  Log.e("DownloadManager", "null cursor in trimDatabase");
			  }
		  }
		  return statusInfo;
	  }
	
	 /**
	  * Returns a percentage. For example, 512 of 2048 bytes gives 51200 / 2048 = 25. An unknown
	  * total of 0 gives 0. The product is taken in long, so large downloads do not overflow.
	  */
	 public final int getDownloadProgress(String url){
		  Cursor cursor;
		  int statusInfo = -1;
		  // As in getDownloadStatus, the last matching row wins, and -1 means there is no record.
		  if(hasDownloadRecord(url)){
			  cursor = getContentResolver().query(AllDownloadsContract.ALL_DOWNLOADS_URI, new String[]{"total_bytes", "current_bytes", "uri"}, null, null, null);
			  if(cursor != null){
				  while(cursor.moveToNext()){
					  if(!url.equals(cursor.getString(cursor.getColumnIndexOrThrow("uri")))){
						  continue;
					  }
					  int totalbytes = cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes"));
					  int currentBytes = cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes"));
					  Log.e("getDownloadProgress", "totalBytes = " + totalbytes + " currentBytes" + currentBytes + " " + statusInfo);
					  if(totalbytes == 0){
						  statusInfo = 0;
					  }else {
						  statusInfo = (int) (currentBytes * 100L / totalbytes);  
					  }
				  }
				  cursor.close();
			  }else {
				  Log.e("DownloadManager", "null cursor in trimDatabase");
			  }
		  }
		  return statusInfo;
	  }
	  

	public final Location getLocation() {
		return locationHolder.getLocation();
	}


	public final void stopLocationUpdates() {
		locationHolder.stopUpdates();
	}

	/**
	 * Sends message what=1, which FoursquaredHandler handles on the worker thread rather than the
	 * caller's.
	 */
	public final void sendHandlerPing() {
		this.workHandler.sendEmptyMessage(1);
	}

	public final ItemList loadCachedList() {
		recentStore.open();
		ItemList result = recentStore.loadAll();
		recentStore.close();
		return result;
	}
	
	/**
	 * The stored stock DB version; an unset, empty or "0" one becomes "1", so callers never get zero.
	 */
	public final String getCacheKey(){
		stockInfoStore.open();
		String cacheKey = stockInfoStore.getVersion();
		stockInfoStore.close();
		if(cacheKey==null||cacheKey.equals("")||cacheKey.equals("0")){
			return "1";
		}
		return cacheKey;
	}

	@Override
	public void onCreate() {
		
		Log.i("Foursquared", "Using Debug Server:\tfalse");

		Log.i("Foursquared","Using Dumpcatcher:\ttrue");
		
		Log.i("Foursquared","Using Debug Log:\tfalse");
		
		versionName = buildVersionString(this);
		// This check runs before getDefaultSharedPreferences and the commit below, either of which
		// may create the preferences file.
		firstRun = !new File(
				"/data/data/mobi.zenvitia.financiald/shared_prefs/com.example.foursquared_preferences.xml")
				.exists();

		// Set up the preference defaults
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Resources res = getResources();
		SharedPreferences.Editor editor = this.prefs.edit();
		// Only keys that are absent get defaults, so values the user set are kept; all of them are
		// written by one commit.
		if (!this.prefs.contains("startup_tab")) {
			editor.putString("startup_tab", res
					.getStringArray(R.array.startup_tabs_values)[0]);
		}
		if (!this.prefs.contains("cache_geolocation_for_searches")) {
			editor.putBoolean("cache_geolocation_for_searches", false);
		}
		if (!this.prefs.contains("show_prelaunch_activity")) {
			editor.putBoolean("show_prelaunch_activity", true);
		}
		if (!this.prefs.contains("pings_refresh_interval_in_minutes")) {
			editor.putString("pings_refresh_interval_in_minutes", "30");
		}
		if (!this.prefs.contains("native_full_size_image_viewer")) {
			editor.putBoolean("native_full_size_image_viewer", true);
		}
		editor.commit();

		float density = getApplicationContext().getResources().getDisplayMetrics().density;
		// Any density above 1 counts as high density, so 1.5 sets the flag and 1.0 clears it.
		if(density>1){
			DensityConfig.getInstance().setHighDensity(true);
		}else{
			DensityConfig.getInstance().setHighDensity(false);
		}

		// Start up the worker thread
		this.workThread = new HandlerThread("Foursquared-AsyncThread");
		
		// The thread must be started before getLooper, which gives no looper for a thread that was
		// never started.
		this.workThread.start();
		
		this.workHandler = new FoursquaredHandler(this, this.workThread.getLooper()); 
		// Initialize the cache
		initCache();

		// Register a receiver for media mount changes
		MediaStateReceiver mediaReceiver = new MediaStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addDataScheme("file");
		// The receiver registers itself through the application it holds. Together with the login
		// receiver below, it stays registered for the life of the process.
		mediaReceiver.app.registerReceiver(mediaReceiver, filter);

		LoggedInReceiver loginReceiver = new LoggedInReceiver(this);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("mobi.zenvitia.financiald.intent.action.LOGGED_IN");
		filter2.addAction("mobi.zenvitia.financiald.intent.action.LOGGED_OUT");
		loginReceiver.app.registerReceiver(loginReceiver, filter2);
		
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		imei = tm.getDeviceId();
		tel = tm.getSubscriberId();
		
		session = new AppSettings(AppSettings.create(versionName,imei,tel));
		Log.d("Foursquared", "Foursquared-loadFoursquare()");
		// Restore the saved login
		String phone = prefs.getString("phone", null); 
		String password = prefs.getString("password", null);
		session.login(phone, password);
		if(session.isLoggedIn()){
			 // Sent after loginReceiver was registered above, so that receiver also gets this
			 // broadcast.
			 Intent intentBroadcast = new Intent("mobi.zenvitia.financiald.intent.action.LOGGED_IN");
			 sendBroadcast(intentBroadcast);
		}
		
		// The store methods use these adapters, which only exist once onCreate reaches this point.
		recentStore = new RecentDbAdapter(this);
		favorStore = new FavorDbAdapter(this);
		stockInfoStore = new StockInfoDbAdapter(this);
		searchStore = new StockDbAdapter(this);
		individualStore = new IndividualDbAdapter(this);
	}
}
