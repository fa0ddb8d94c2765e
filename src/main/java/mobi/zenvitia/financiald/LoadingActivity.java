/*
 * Splash screen that shows a layout, starts a SlideshowThread built with this activity, and
 * registers UpdateReceiver for the update-check action. When no network is available it opens
 * ErrorActivity and finishes; otherwise it starts the CheckNewUpdate service. onDestroy clears
 * enabled, unregisters the receiver and stops that service.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financiald.ui.ErrorActivity;
import mobi.zenvitia.financiald.util.NetworkUtil;

/**
 * 欢迎界面,启动检查更新服务
 */
public class LoadingActivity extends Activity {
    private SlideshowThread splashThread;

    AppSettings appSettings;

    private int delayMillis = 500;
    /**
     * Cleared in onDestroy; public so objects holding this activity can read it.
     */
    public boolean enabled = true;
    ImageView loadingImage = null;
    
    ArrayList pendingRequests = new ArrayList();
    ArrayList completedRequests = new ArrayList();

    private BroadcastReceiver updateReceiver = new UpdateReceiver(this);

    /**
     * Equals the number of entries in splashImages.
     */
    int imageCount = 4;

    int[] splashImages = new int[]{R.drawable.index_01, R.drawable.index_02, R.drawable.index_03,
            R.drawable.index_04};

    /**
     * 处理图片展示消息的Handler
     * */
    public Handler handler = new ImageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("LoadingActivity", "onCreate...");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);

        loadingImage = (ImageView) findViewById(R.id.loadingImg);
        
        appSettings = ((Foursquared) getApplication()).getSession();

        /* 起动Slide展示线程 */
        splashThread = new SlideshowThread(this);
        splashThread.start();

        IntentFilter intentFilter = new IntentFilter("com.financiald.action.CHECK_UPDATE");

        registerReceiver(updateReceiver, intentFilter);

        /* 判断网络情况 */
        if (!NetworkUtil.isNetworkAvailable(LoadingActivity.this)) {
            // The thread and receiver started above are still cleaned up in onDestroy after this
            // finish.
            startActivity(new Intent(LoadingActivity.this, ErrorActivity.class));
            finish();
        } else {
            /* 启动检查更新服务 */
            startService(new Intent(LoadingActivity.this, CheckNewUpdate.class));
            Log.e("LoadingActivity", "PushService is run...");
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("LoadingActivity", "onDestroy...");
        enabled = false;

        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }

        // Stops the update service whenever the screen is destroyed, including the offline path
        // where it was never started.
        stopService(new Intent(LoadingActivity.this, CheckNewUpdate.class));

        super.onDestroy();
    }
}
