package mobi.zenvitia.financiald.providers.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads every waiting row (status 190 or 192 with control 0), oldest first: an HTTP GET of its
 * uri into its _data file, from the start. While it runs the row is 192 and its byte counts are
 * written about twice a second; control 1 (or a deleted row), checked when the server answers and
 * at each write, stops it as paused, 193. It ends with 200, the HTTP code of a 4xx/5xx answer, or
 * 495 when the transfer or the file fails.
 */
final class DownloadThread implements Runnable {

	private ContentResolver resolver;

	DownloadThread(Context context) {
		resolver = context.getContentResolver();
	}

	public void run() {
		Cursor cursor = resolver.query(AllDownloadsContract.ALL_DOWNLOADS_URI, new String[] { "_id",
				"uri", "_data" }, "status in (190, 192) and control = 0", null, "_id");
		while (cursor.moveToNext()) {
			download(ContentUris.withAppendedId(AllDownloadsContract.ALL_DOWNLOADS_URI,
					cursor.getLong(0)), cursor.getString(1), new File(cursor.getString(2)));
		}
		cursor.close();
	}

	private void download(Uri row, String url, File file) {
		int status = 200;
		long current = 0;
		long total = 0;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
			int code = connection.getResponseCode();
			// Checked once the server has answered, before anything is written. The paused status
			// set by the provider is left as it is.
			if (control(row) != 0) {
				connection.disconnect();
				return;
			}
			if (code != HttpURLConnection.HTTP_OK) {
				// Any other code that is not 200, such as 3xx, ends as 495.
				write(row, code >= 400 && code < 600 ? code : 495, 0, 0);
				return;
			}
			// An unknown length (-1) leaves total at 0.
			if (connection.getContentLength() > 0) {
				total = connection.getContentLength();
			}
			// The row is marked running before the first byte, so a control 1 from now on makes
			// the provider set it paused.
			write(row, 192, current, total);
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			// This overwrites any earlier partial file, so a resumed row downloads again from the
			// start.
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long lastWrite = System.currentTimeMillis();
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
				current += length;
				// Progress writes and the control check happen about twice a second at most, not
				// once per buffer.
				if (System.currentTimeMillis() - lastWrite > 500) {
					lastWrite = System.currentTimeMillis();
					write(row, 192, current, total);
					if (control(row) != 0) {
						status = 193;
						break;
					}
				}
			}
			out.close();
			in.close();
			connection.disconnect();
		} catch (IOException e) {
			// A connect or read timeout (30 s) or a file failure ends as 495, keeping the bytes
			// counted so far.
			status = 495;
		}
		// On success the total becomes the bytes received, which also fills in an unknown length.
		write(row, status, current, status == 200 ? current : total);
	}

	private void write(Uri row, int status, long current, long total) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		values.put("current_bytes", current);
		values.put("total_bytes", total);
		resolver.update(row, values, null, null);
	}

	/** A row deleted meanwhile counts as paused. */
	private int control(Uri row) {
		Cursor cursor = resolver.query(row, new String[] { "control" }, null, null, null);
		int control = cursor.moveToFirst() ? cursor.getInt(0) : 1;
		cursor.close();
		return control;
	}
}
