package mobi.zenvitia.financiald.providers.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.zenvitia.financiald.database.DatabaseHelper;

/**
 * The downloads table behind AllDownloadsContract: one row per file with its uri, status, byte
 * counts and control (1 pauses, 0 runs). Both URIs, with or without an appended _id, reach the same
 * rows. Every write notifies AllDownloadsContract.CONTENT_URI. After an insert or a control write a
 * DownloadThread runs on the provider's one worker thread and downloads the waiting rows.
 */
public class DownloadProvider extends ContentProvider {

	private static final String tableName = "downloads";

	/**
	 * By default status is 190 (pending) and control is 0 (run), so a plain insert is picked up by
	 * the worker.
	 */
	private static final String createSql = "create table if not exists " + tableName
			+ " (_id integer primary key autoincrement, uri TEXT, title TEXT, description TEXT,"
			+ " status INTEGER default 190, total_bytes INTEGER default 0,"
			+ " current_bytes INTEGER default 0, _data TEXT, mimetype TEXT, hint TEXT, itemid TEXT,"
			+ " notificationpackage TEXT, notificationclass TEXT, visibility INTEGER,"
			+ " control INTEGER default 0, lastmod INTEGER)";

	private DatabaseHelper helper;

	/**
	 * A single thread: queued DownloadThreads run one after another, never two at once.
	 */
	private ExecutorService worker = Executors.newSingleThreadExecutor();

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext(), "downloads.db", 1, tableName, createSql);
		return true;
	}

	/**
	 * The row's title is its hint; its file is the last segment of its uri, in the app's external
	 * files folder.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String url = values.getAsString("uri");
		// Any title passed in is replaced by the hint.
		values.put("title", values.getAsString("hint"));
		// Rows whose uris end in the same segment share one file.
		values.put("_data", new File(getContext().getExternalFilesDir(null),
				Uri.parse(url).getLastPathSegment()).getAbsolutePath());
		long id = helper.getWritableDatabase().insert(tableName, null, values);
		changed();
		worker.execute(new DownloadThread(getContext()));
		return ContentUris.withAppendedId(AllDownloadsContract.ALL_DOWNLOADS_URI, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return helper.getReadableDatabase().query(tableName, projection, where(uri, selection),
				args(uri, selectionArgs), null, null, sortOrder);
	}

	/**
	 * A control write also moves the status: control 1 pauses a waiting or running row (the worker
	 * stops at its next check), control 0 sets a paused row waiting again.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int count = db.update(tableName, values, where(uri, selection), args(uri, selectionArgs));
		if (values.containsKey("control")) {
			// Run after the row update so the new control value is seen. It applies to every row,
			// not only the updated ones: each waiting or running row with control 1 becomes
			// paused.
			db.execSQL("update " + tableName + " set status = 193 where control = 1 and status in (190, 192)");
			db.execSQL("update " + tableName + " set status = 190 where control = 0 and status = 193");
			// DownloadThread's own writes carry no control key, so they queue no further worker.
			worker.execute(new DownloadThread(getContext()));
		}
		changed();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(tableName, where(uri, selection),
				args(uri, selectionArgs));
		changed();
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** A URI with an _id appended reaches that row alone. */
	private static String where(Uri uri, String selection) {
		// "my_downloads" is one segment and "my_downloads/5" is two; with an id, the caller's
		// selection is replaced, not combined.
		return uri.getPathSegments().size() < 2 ? selection : "_id = ?";
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		return uri.getPathSegments().size() < 2 ? selectionArgs : new String[] { uri
				.getLastPathSegment() };
	}

	/** Observers watch CONTENT_URI, whichever URI the write came in on. */
	private void changed() {
		getContext().getContentResolver().notifyChange(AllDownloadsContract.CONTENT_URI, null);
	}
}
