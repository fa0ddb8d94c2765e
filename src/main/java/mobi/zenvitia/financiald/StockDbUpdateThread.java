/*
 * Checks for a newer stock database on a background thread. It asks the session for the latest
 * stock DB info, passing the stored cache key. When the reply names a download URL on the expected
 * host, it has the updater replace the local financiald_stock.db from it. The returned version
 * becomes the new cache key only after a successful replacement, so a failed download leaves the
 * old key for the next check.
 */
package mobi.zenvitia.financiald;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.network.DialogMessage;
import mobi.zenvitia.financial.network.LoginException;
import mobi.zenvitia.financial.network.ServerException;
import mobi.zenvitia.financial.types.VersionInfo;

final class StockDbUpdateThread extends Thread {
 public StockDbUpdateThread(CheckStockDBUpdate cu) {
      super("UpdateStockThread");
      this.updater = cu;  
 }
 
 private CheckStockDBUpdate updater;
 
 private String url = "http://finance.example/v1/files/financiald_stock.db";
 
 /**
  * Holds the message of the last caught failure; it stays empty while everything succeeds.
  */
 private String error = "";
 
 public void run() {
      Foursquared application = (Foursquared)this.updater.getApplication();
      AppSettings settings = application.getSession();
           
      try {
           VersionInfo vif = settings.fetchStockDbInfo(application.getCacheKey());                     
           if (vif.getUrl() != null && vif.getUrl() != "") {
                // URLs on any other host are ignored and nothing is downloaded.
                if ("finance.example".equals(Uri.parse(vif.getUrl()).getHost())) {
                	 if (updater.updateStockDb(vif.getUrl(), updater.getDatabasePath("financiald_stock.db").getPath()))
                     //获取新的Cache Key,保存，便于下次更新判断
                     application.saveCacheKey(vif.getVersion());
                 }
           }
      } catch (LoginException e) {
           error = e.getMessage();
           e.printStackTrace();
           Log.i("CheckNewUpdate", error);
      } catch (ServerException e) {
          error = e.getMessage();
           e.printStackTrace();
           Log.i("CheckNewUpdate", error);
      } catch (DialogMessage e) {
           error = e.getMessage();
           e.printStackTrace();
           Log.i("CheckNewUpdate", error);
      } catch (IOException e) {
           error = e.getMessage();
           e.printStackTrace();
           Log.i("CheckNewUpdate", error);
      }
 }

}
