/*
 * Downloads a file over HTTP into a temporary file beside the target path. Once the stream ends,
 * it renames that file over the target and returns true. Any I/O failure while connecting,
 * reading, writing or renaming is logged and gives false.
 */
package mobi.zenvitia.financiald;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

final class StockDbDownloader {
	
	private int connectTimeout = 30;
	private int readTimeout = 30;
	
	private CheckStockDBUpdate updater;
	private Proxy proxy = null;
	
	private Context context;
	
	public StockDbDownloader(CheckStockDBUpdate updater, Context context) {	
		this.updater = updater;
		// 30 * 1000 = 30000 ms for both the connect and read timeouts, replacing the field
		// defaults of 30.
		this.connectTimeout = 30 * 1000;
		this.readTimeout = 30 * 1000;
		this.context = context;
	}
	
	public boolean downloadFile(String path, String dbPath) {
		boolean result = true;
		try {
            URL url = new URL(path);
            HttpURLConnection connection = null;
            
            // With proxy left null, the connection takes the default route.
            if (proxy != null) {
                connection = (HttpURLConnection) url.openConnection(proxy);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }                

            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);

            connection.setDoInput(true);
            connection.connect();
            
            InputStream is = connection.getInputStream();
            byte[] buffer = new byte[1024];
            int length;
            
            // Written beside the live DB and renamed over it only when complete, so a dropped
            // download leaves the old DB as it was.
            File f = new File(dbPath + ".tmp");
            // createNewFile only creates the file when it is absent; a leftover .tmp is truncated
            // when FileOutputStream opens it.
            f.createNewFile();
            
            FileOutputStream fo = new FileOutputStream(f);
            try {
                // read returns -1 at end of stream, which ends the loop.
                while ((length = is.read(buffer)) > 0) {    
                	fo.write(buffer, 0, length);
                }        
            } finally {
                // The finally block closes both streams and disconnects whether or not the copy
                // succeeded.
                fo.close();
                is.close();
                connection.disconnect();
            }
            // renameTo reports failure by returning false rather than throwing, so it is turned
            // into an IOException to reach the false result.
            if (!f.renameTo(new File(dbPath)))
                throw new IOException("cannot replace " + dbPath);
            
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("NetworkManager", e.getMessage());
            result = false;
        }
        return result;
	}

}
