/*
 * Runs an update check on its own thread for the CheckNewUpdate service and reports the result in
 * a broadcast whose isupdate extra says whether a package is ready. If the service returns a
 * download URL, the package is downloaded to a fixed file in the cache directory. Otherwise a file
 * already saved there is checked by comparing its version name with the installed one. The service
 * is stopped after a negative outcome but keeps running when an update is reported.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;

import mobi.common.util.log.Logger2;

final class UpdateCheckThread extends Thread {
  private CheckNewUpdate updater;

  public UpdateCheckThread(CheckNewUpdate update) {
    super("CheckNewUpdate Service");
    updater = update;
  }
  
  @Override
  public final void run() {
    PackageInfo pin;
    Log.e("CheckNewUpdate", "UpdateThread.run...");
    Intent intent = new Intent("com.financiald.action.CHECK_UPDATE");
    File sdcardDir = updater.getCacheDir();
    String newApkfilePath = sdcardDir.getAbsolutePath() + "/financiald.apk";
    String newApkdlUrl = updater.getUpdateInfo();
    Log.e("CheckNewUpdate", "newApkdlUrl=========" + newApkdlUrl);
    // With a null or empty URL, the code falls back to any file already at newApkfilePath.
    if (newApkdlUrl != null && !"".equals(newApkdlUrl)) {
      if (updater.downloadUpdate(newApkdlUrl, newApkfilePath)) {
        intent.putExtra("isupdate", true);
        intent.putExtra("filepath", newApkfilePath);

        updater.sendBroadcast(intent);

      } else {
        // FAILED
        intent.putExtra("isupdate", false);
        // A failed download still sends the path, with isupdate set to false.
        intent.putExtra("filepath", newApkfilePath);
        updater.sendBroadcast(intent);
        updater.stopSelf();

      }
    } else {
      File newApkfile = new File(newApkfilePath);
      if (newApkfile.exists()) {
        Logger2.log("777", newApkfilePath);
        // pin holds the saved package's info; a null result is treated as no update.
        pin = CheckNewUpdate.getApkInfo(updater, newApkfilePath);
        String versionName = null;

        try {
          PackageInfo packageInfo = updater.getPackageManager().getPackageInfo(updater.getPackageName(), 0);
          versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
          e1.printStackTrace();
          // If the installed package can't be found, the thread returns without broadcasting or
          // stopping the service.
          return;
        }

        // isNewerVersion gets the saved file's version name first and the installed one second;
        // only a true result reports the file as an update.
        if (pin != null && CheckNewUpdate.isNewerVersion(pin.versionName, versionName)) {

          intent.putExtra("isupdate", true);
          intent.putExtra("filepath", newApkfilePath);
          updater.sendBroadcast(intent);

        } else {
          intent.putExtra("isupdate", false);
          updater.sendBroadcast(intent);
          updater.stopSelf();
        }
      } else {
        intent.putExtra("isupdate", false);
        updater.sendBroadcast(intent);
        updater.stopSelf();
      }

    }
  }
}
