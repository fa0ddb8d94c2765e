/*
 * Builds a four-tab TabHost for news, individual shares, neican and user details, then, unless the
 * launch intent carries the version-update action, checks connectivity, registers a logged-out
 * receiver, creates the handler and starts the CheckStockDBUpdate service. When the stored account
 * key is an empty string it also shows a progress dialog and starts a UserLoadTask. Helper objects
 * built with this activity, such as the receiver, handlers, timer task and animation listener,
 * reach its package-private fields, including the progress dialog, the tab host and the
 * animations. onDestroy cancels the timer and unregisters the receiver only on the path that
 * registered it.
 */
package mobi.zenvitia.financiald;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import java.util.Timer;
import java.util.TimerTask;

import mobi.zenvitia.financiald.prefs.UserPrefs;
import mobi.zenvitia.financiald.util.TabHostUtils;

/**
 * The main activity that sets up all the tabs.
 * 
 */
public class MainActivity extends TabActivity {

    /**
     * Stays null until onCreate assigns it, which is what the re-initialisation check relies on.
     */
    private TabHost tabHost;
    ProgressDialog progressDialog;

    private ConnectivityManager connectivityManager;
    ViewGroup splashContainer;
    TabHost mainTabHost;
    Handler handler;
    private Animation fadeOutAnimation;
    Animation fadeInAnimation;

    private ImageView loadingImage;
    private String cachedValue = null;
    /**
     * A single Timer owned by this activity; onDestroy cancels it, after which it cannot schedule
     * again.
     */
    private Timer timer = new Timer();
    
    /**
     * Registered only when the version-update action is absent, and only then unregistered in
     * onDestroy.
     */
    private BroadcastReceiver logoutReceiver = new MainLogoutReceiver(this);
    Handler messageHandler = new MainMessageHandler(this);
    
	private TimerTask timerTask = new MainRefreshTimerTask(this);

	/**
	 * 刷新用户信息
	 */
	void refreshUserData() {
		// Each call starts a separate UserLoadTask run.
		new UserLoadTask(this).execute();
	}

	/**
	 * Package-private so collaborators holding this activity can swap the splash view for the
	 * tabs.
	 */
	void hideSplash() {
		splashContainer.setVisibility(View.GONE);
		mainTabHost.setVisibility(View.VISIBLE);
	}
	
	 /**
	  * Returns true at the first network whose state is CONNECTED, so [WIFI disconnected, MOBILE
	  * connected] yields true at index 1; a missing service, a null array or no connected entry
	  * gives false.
	  */
	 private boolean isNetworkConnected() {

	        Context context = getApplicationContext();
	        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

	        boolean result = false;
	        if (cm == null) {
	            result = false;
	        } else {
	            NetworkInfo[] networkInfoArray = cm.getAllNetworkInfo();
	            if (networkInfoArray != null) {
	                for (int index = 0; index < networkInfoArray.length; ++index) {
	                    if (networkInfoArray[index].getState() == NetworkInfo.State.CONNECTED) {
	                        result = true;
	                        break;
	                    }
	                }
	            }
	        }
	        return result;
	    }
	   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.main_activity);

	        // Guards against onCreate building the tabs a second time on the same instance.
	        if (tabHost != null) {
	            throw new IllegalStateException("Trying to intialize already initializd TabHost");
	        }

	        tabHost = getTabHost();

	        // The startup tab preference is read, but its value is not used.
	        SharedPreferences tabPreference = PreferenceManager.getDefaultSharedPreferences(this);
	        tabPreference.getString("startup_tab",
	                getResources().getStringArray(R.array.startup_tabs_values)[0]);
	       
	        // Tab for news
	        Intent intent = new Intent(this, NewsActivityGroup.class);
	        // Passes the long 4000 to the news tab's activity group under this key.
	        intent.putExtra("mobi.zenvitia.financiald.NewsActivity.INTENT_EXTRA_STARTUP_GEOLOC_DELAY", 4000L);
	        TabHostUtils.addTab(tabHost,getResources().getString(R.string.zixun_name),
	                R.drawable.tab_main_nav_nearby_selector, 1, intent);
        
	        // Tab for individual shares
	        intent = new Intent(this, IndividualShareActivityGroup.class);
	        TabHostUtils.addTab(tabHost,getResources().getString(R.string.zixuan),
	                R.drawable.tab_main_nav_me_boy_selector, 2, intent);
	      
	        // Tab for neican
	        TabHostUtils.addTab(tabHost,getResources().getString(R.string.neican_name),
	        				 R.drawable.tab_main_nav_tips_selector, 3, new Intent(this, NeicanActivityGroup.class));
	     
	        
	        // The cast requires the application object to be a Foursquared; the returned login id
	        // is not kept.
	        Foursquared foursquared = (Foursquared) getApplication();
	        foursquared.getLoginUserId();
	        
	          intent = new Intent(this, UserDetailsActivity.class);
	          TabHostUtils.addTab(tabHost, getResources().getString(R.string.count_title),
	                  R.drawable.tab_main_nav_me_account_selector, 4, intent);

	          
	        // Remove the tab content padding on SDK versions below 4.
	        if (new Integer(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.DONUT) {
	            FrameLayout tabContent = (FrameLayout) findViewById(android.R.id.tabcontent);
	            tabContent.setPadding(0, 0, 0, 0);
	        }
	        
	        // Same TabHost as tabHost, held in a package-private field for hideSplash and the
	        // helpers.
	        mainTabHost = getTabHost();
		loadingImage = (ImageView) findViewById(R.id.loadingImg);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_top_out);
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_btm_in);
		// The listener receives this activity so it can act on its views when the fade-out
		// animation events fire.
		fadeOutAnimation.setAnimationListener(new MainAnimationListener(this));
		
        String action = getIntent().getAction();
        // 更新动作（mobi.zenvitia.financiald.intent.action.VERIONS_UPDATE）时跳过下面的登录操作
        if (action == null || !action.equals("mobi.zenvitia.financiald.intent.action.VERIONS_UPDATE")) {
			connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (!isNetworkConnected()) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("设置网络");
				dialog.setMessage("网络设置错误,请检查网络设置");
				dialog.setPositiveButton(R.string.main_confirm, new MainWirelessSettingsListener(this));
				dialog.setNegativeButton(R.string.main_cancel, new MainDialogNoopListener(this));
				dialog.create().show();
			}
			// Typing keys that are not otherwise handled starts a local search.
			setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);
			// Paired with the unregister in onDestroy, which checks handler to know this line ran.
			registerReceiver(logoutReceiver, new IntentFilter("mobi.zenvitia.financiald.intent.action.LOGGED_OUT"));
			// Besides serving messages, a non-null handler marks that the receiver was registered.
			handler = new MainActivityHandler(this);
			SharedPreferences settingsPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			String userAccount = UserPrefs.getAccountKey(settingsPreferences);
			// Only an empty account key triggers the load: "" shows the dialog and starts the
			// task, while null or "abc" skips both.
			if (userAccount != null && userAccount.equals("")) {
				String loadingStr = getString(R.string.dailog_user_load_message);
				// Reuses an existing dialog rather than stacking a second one.
				if(progressDialog==null){
					progressDialog = new ProgressDialog(this);
					progressDialog.setTitle(getString(R.string.dailog_title_info));
					progressDialog.setMessage(loadingStr);
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(true);
				}
				progressDialog.show();
				new UserLoadTask(this).execute();
			}
			
			// Started on every launch that is not a version update, independent of the account
			// check.
			startService(new Intent(this, CheckStockDBUpdate.class));
        }
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		// The handler is set only on the path of onCreate that registers the receiver.
		if (handler != null)
			unregisterReceiver(logoutReceiver);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("MainActivity", "onKeyDown -" + keyCode + " , 4");
		// Only logs the key, then leaves handling to the default behaviour.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("MainActivity", "onTouchEvent:" + event.toString());
		return super.onTouchEvent(event);
	}	
}
