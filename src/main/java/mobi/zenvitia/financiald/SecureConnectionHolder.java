/*
 * Opens a GET connection with 30-second connect and read timeouts, using UpdateHostnameVerifier
 * for HTTPS. Its body is copied into memory for getContent or into a file for downloadFile.
 * getContent passes an IOException on to its caller, while downloadFile logs it and returns false.
 * The constructor keeps neither argument.
 */
package mobi.zenvitia.financiald;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * HTTP(S) GETs for the update check: a page as text, or a file saved to a path.
 */
final class SecureConnectionHolder {

	private int connectTimeout = 30 * 1000;
	private int readTimeout = 30 * 1000;

	SecureConnectionHolder(CheckNewUpdate updater, Context context) {
	}

	private InputStream open(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
		if (connection instanceof HttpsURLConnection) {
			((HttpsURLConnection) connection).setHostnameVerifier(new UpdateHostnameVerifier(this));
		}
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		connection.setDoInput(true);
		connection.connect();
		return connection.getInputStream();
	}

	private static void copy(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop; both streams are closed only
		// after the whole body is copied.
		while ((length = is.read(buffer)) > 0) {
			os.write(buffer, 0, length);
		}
		os.close();
		is.close();
	}

	/**
	 * @return the page body as UTF-8 text (empty for an empty page)
	 */
	public String getContent(String path) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		copy(open(path), body);
		// The body is decoded as UTF-8 whatever charset the server declares.
		return new String(body.toByteArray(), "UTF-8");
	}

	/**
	 * Returns true only if opening, copying and closing all finish; an outPath that cannot be
	 * created also gives false.
	 */
	public boolean downloadFile(String path, String outPath) {
		boolean result = true;
		try {
			InputStream is = open(path);
			copy(is, new FileOutputStream(outPath));
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("SecureConnectionHolder", "download failed: " + path);
			result = false;
		}
		return result;
	}
}
