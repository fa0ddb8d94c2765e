/*
 * Shows the stored username, or a guest title with a login button. It wires the account, payment,
 * favourites and login views to their listeners and builds a menu with refresh, logout, download
 * and about entries. Logout ends the session, clears all stored preferences and broadcasts refresh
 * intents so this screen and others update. The back key asks before quitting.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AppStats;

import mobi.zenvitia.financiald.prefs.UserPrefs;

/**
 * User details activity.
 */
public class UserDetailsActivity extends Activity {

    TextView usernameView;
    Button loginButton;
    ProgressDialog progressDialog;
    private View countLayout;
    private View favorLayout;
    private View myPayLayout;
    private Handler handler;
    private int refreshInterval = 30;

    /**
     * The receivers are created in field initialisers, so the objects onCreate registers are the
     * same ones onDestroy unregisters. Unregistering an object that was never registered throws
     * IllegalArgumentException.
     */
    private BroadcastReceiver finishReceiver = new UserDetailsFinishReceiver(this);
    private BroadcastReceiver refreshReceiver = new UserInfoReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.user_details_activity);
        SharedPreferences pres = PreferenceManager
                .getDefaultSharedPreferences(this);
        // The stored username decides the header. A non-empty name is shown and the login button
        // hidden; an empty or null name shows the tourist title and the button.
        String loginUsername = UserPrefs.getUsername(pres);

        this.countLayout = this.findViewById(R.id.userDetailscountlayout);
        this.favorLayout = this.findViewById(R.id.userDetailsuserDetailsfavorlayout);
        this.myPayLayout = this.findViewById(R.id.userDetailsmypaylayout);

        usernameView = (TextView) findViewById(R.id.userDetailsActivityUsername);
        loginButton = (Button)findViewById(R.id.loginBtn);

        if (!TextUtils.isEmpty(loginUsername)) {
            usernameView.setText(loginUsername);
            loginButton.setVisibility(View.GONE);
        } else {
            usernameView.setText(R.string.tourist_title);
            loginButton.setVisibility(View.VISIBLE);
        }
        // Being focusable lets the three rows take focus for key navigation as well as touch.
        countLayout.setFocusable(true);
        favorLayout.setFocusable(true);
        myPayLayout.setFocusable(true);

        // Both receivers are registered here and unregistered in onDestroy.
        registerReceiver(refreshReceiver, new IntentFilter(
                "mobi.zenvitia.financiald.intent.action.UserDetailsActivity.refresh"));
        registerReceiver(finishReceiver, new IntentFilter(
                "mobi.zenvitia.financiald.BROADCAST_FINISH"));

        // The login button has both a touch listener and a click listener, and the touch listener
        // sees each event before click handling.
        loginButton.setOnTouchListener(new UserDetailsTouchListener(this));
        Log.i("UserDetailsActivity", loginButton.getVisibility()+" , "+View.VISIBLE);
        loginButton.setOnClickListener(new LoginButtonListener(this));
        countLayout.setOnClickListener(new AccountClickListener(this));
        myPayLayout.setOnClickListener(new PayButtonListener(this));
        favorLayout.setOnClickListener(new FavorButtonListener(this));

        handler = new UserDataHandler(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Items 0, 2, 4 and 5 are added here and matched by id in onOptionsItemSelected, where id
        // 0 falls to the default branch.
        menu.add(0,
                0,
                0,
                R.string.refresh).setIcon(
                R.drawable.ic_menu_refresh);
        menu.add(0,
                2,
                0,
                R.string.user_details_activity_friends_menu_change)
                .setIcon(R.drawable.ic_menu_venue_share);

        menu.add(0,
                4,
                0,
                R.string.download).setIcon(
                R.drawable.tab_main_nav_todos_off);
        menu.add(0,
                5,
                0,
                R.string.about).setIcon(
                R.drawable.about);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Each receiver must be unregistered exactly once. A second call, or a call for one never
        // registered, throws IllegalArgumentException.
        unregisterReceiver(refreshReceiver);
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /**
     * The back key asks whether to quit the program.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();
        Log.i("UserDetailsActivity", action + "");

        // Every back press opens the quit dialog and is consumed; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog dlg = new AlertDialog.Builder(UserDetailsActivity.this)
                    .setTitle("退出程序").setMessage("是否退出程序")
                    .setPositiveButton("确定", new UserDetailsExitListener(this))
                    .setNegativeButton("取消", new UserDetailsDialogListener(this))
                    .create();
            dlg.show();
            // Returning true stops the default back handling, so this activity closes only if a
            // dialog listener closes it.
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        Log.i("UserDetailsActivity", "菜单ID:" + itemId);
        switch (itemId) {
            case 2:
                // log out: clear the stored account data and notify the other screens
                SharedPreferences pres = PreferenceManager
                        .getDefaultSharedPreferences(this);
                ((Foursquared) getApplication()).getSession().logout();
                // clear removes every key in the default preferences, not only the login. commit
                // writes synchronously before the broadcasts go out, so receivers that read
                // preferences see the cleared state.
                pres.edit().clear().commit();
                Intent refreashIntent = new Intent(
                        "mobi.zenvitia.financiald.intent.action.UserDetailsActivity.refresh");
                Intent individualIntent = new Intent(
                        "mobi.zenvitia.financiald.intent.action.REFRESH_INVIDUALSHARE");
                // The first intent reaches this activity's own refresh receiver. The second uses
                // the same action that ShareOrderTask sends.
                sendBroadcast(refreashIntent);
                sendBroadcast(individualIntent);
                Toast.makeText(this, "注销成功", Toast.LENGTH_LONG).show();
                // Unlike the other handled items, logout returns the superclass result rather than
                // true.
                return super.onOptionsItemSelected(item);
            case 4:
                Intent intent = new Intent(this, AppDownloadPageActivity.class);
                startActivity(intent);
                break;
            case 5:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;

    }

    @Override
    public void onPause() {
        super.onPause();
        // AppStats calls are paired in onPause and onResume on each visit to this screen.
        AppStats.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppStats.onResume(this);
    }
}
