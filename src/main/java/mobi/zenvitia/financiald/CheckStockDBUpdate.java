/*
 * Runs as a service that starts a single stock database update thread from onCreate or onStart, a
 * synchronized null check keeping it to one per service instance. updateStockDb downloads a file
 * to the given path and returns false if that fails or throws, and binding is not offered, since
 * onBind returns null.
 */
package mobi.zenvitia.financiald;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class CheckStockDBUpdate extends Service {
	private final String tag = "CheckNewUpdate";
	private StockDbUpdateThread syncThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("DownloadManager", "Service onCreate");
		startSyncThread();

	}

	@Override
	public void onStart(Intent intent, int startid) {

		super.onStart(intent, startid);
		Log.v("DownloadManager", "Service onStart");
		startSyncThread();
	}

	private void startSyncThread() {
		synchronized (this) {
			if (syncThread == null) {
				syncThread = new StockDbUpdateThread(this);
				syncThread.start();
			}
		}
	}

	public final boolean updateStockDb(String url, String outPath) {
		boolean state = false;
		try {
			StockDbDownloader sdl = new StockDbDownloader(this, this);
			state = sdl.downloadFile(url, outPath);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return state;
	}

}
