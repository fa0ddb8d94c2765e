package mobi.zenvitia.financiald.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * Stores a single version string in the row with _id 1.
 */
public final class StockInfoDbAdapter {

	/** Database or Table names */
	private static final String dbName = "stockinfo_db.db";
	private static final String tableName = "stock_info";
	private static final int dbVersion = 1;

	/** Create Sqlite */
	private static final String createSql = " create table if not exists "
			+ tableName + " (_id integer ," + "stockVersion varchar); ";

	/** Variables */
	private final Context context;
	private DatabaseHelper helper;
	private SQLiteDatabase db;

	/** Fields for item entry information. */
	private static final String FIELD_ID = "_id";
	private static final String FIELD_STOCK_VERSION = "stockVersion";

	/**
	 * Creates the adapter and its database helper.
	 * 
	 * @param context
	 *            - context to use during transaction
	 */
	public StockInfoDbAdapter(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context, dbName, dbVersion, dbName,
				createSql);
	}

	/**
	 * Open the database for writing and reading. If it fails to open, the
	 * error is ignored.
	 */
	public final void open() {
		try {
			// db stays null if the open fails, so the other methods would then throw.
			db = helper.getWritableDatabase();
		} catch (SQLiteException ex) {
			// Database is now locked in read-only mode
			// Cannot write so we should handle it
		}
	}

	/**
	 * Close the database.
	 */
	public final void close() {
		db.close();
	}

	/**
	 * Returns null when the table has no row with _id 1.
	 */
	public final String getVersion() {
		Cursor cursor = null;
		cursor = db.query(true, tableName, new String[] { FIELD_ID,
				FIELD_STOCK_VERSION }, FIELD_ID + "=" + 1, null, null, null,
				null, null);
		if ((cursor.getCount() == 0 || !cursor.moveToFirst())) {
			cursor.close();
			return null;
		}
		String ver = null;

		// The row was already checked above, so the "0" branch cannot be reached.
		if (cursor != null && cursor.moveToFirst()) {
			ver = cursor.getString(1);
		} else {
			ver = "0";
		}
		cursor.close();
		return ver;
	}

	/**
	 * Clears the table first so only one row ever exists. The value returned is the insert's row
	 * id, or -1 on failure.
	 */
	public final long saveVersion(String version) {
		db.delete(tableName, null, null);

		ContentValues newFields = new ContentValues();

		newFields.put(FIELD_ID, 1);
		newFields.put(FIELD_STOCK_VERSION, version);

		return db.insert(tableName, null, newFields);
	}
}
