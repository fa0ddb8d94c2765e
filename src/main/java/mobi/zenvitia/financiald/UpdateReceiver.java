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

    UpdateReceiver(LoadingActivity paramLoadingActivity)
    {
        this.screen = paramLoadingActivity;
    }

    public final void onReceive(Context paramContext, Intent paramIntent)
    {
      Log.e("LoadingActivity", "onReceive...");
        if (paramIntent.getBooleanExtra("isupdate", false))
        {
            this.screen.enabled = false;
            File localFile = this.screen.getCacheDir();
            String str = localFile.getAbsolutePath() + "/financiald.apk";
            Logger2.setPermissions("644", str);
            Intent localIntent = new Intent("android.intent.action.VIEW");
            localIntent.addFlags(268435456);
            localIntent.setDataAndType(Uri.parse("file://" + str), "application/vnd.android.package-archive");
            this.screen.startActivity(localIntent);
            this.screen.finish();
        }
        else
        {
        	new LoadDataTask(screen).execute( new Void[0] );
        }
    }
}
