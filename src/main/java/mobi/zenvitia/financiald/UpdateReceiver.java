/*
 * Decides what the loading screen does after a broadcast. With the isupdate extra true, it stops
 * the splash loop, opens the financiald.apk file from the screen's cache directory in the package
 * installer and finishes the screen; otherwise, including when the extra is absent, it starts
 * LoadDataTask.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

import mobi.common.io.util.Logger2;

final class UpdateReceiver extends BroadcastReceiver
{
    private LoadingActivity screen;

    UpdateReceiver(LoadingActivity loadingActivity)
    {
        this.screen = loadingActivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
      Log.e("LoadingActivity", "onReceive...");
        if (intent.getBooleanExtra("isupdate", false))
        {
            // Clearing enabled ends SlideshowThread's loop, which runs only while this flag holds.
            this.screen.enabled = false;
            File cacheDir = this.screen.getCacheDir();
            String apkPath = cacheDir.getAbsolutePath() + "/financiald.apk";
            Logger2.setPermissions("644", apkPath);
            Intent installIntent = new Intent("android.intent.action.VIEW");
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
            this.screen.startActivity(installIntent);
            this.screen.finish();
        }
        else
        {
        	// A new LoadDataTask is started for each broadcast that lacks the update flag.
        	new LoadDataTask(screen).execute( new Void[0] );
        }
    }
}
