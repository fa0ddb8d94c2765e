package mobi.zenvitia.financiald.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.RecentItem;

/**
 * Wraps one SQLite table of recently viewed items. open() must be called before any other method,
 * because db stays null until then and every query would throw.
 */
public final class RecentDbAdapter {

	/** Database or Table names */
	private static final String dbName = "recent_db.db";
	/**
	 * The misspelled table name is what is stored on disk, so correcting it would point at a table
	 * that does not exist.
	 */
	private static final String tableName = "rencent_view";
	/**
	 * Raising this version makes DatabaseHelper drop and recreate the table, losing every stored
	 * row.
	 */
	private static final int dbVersion = 2;

	/** Create Sqlite */
	private static final String createSql = " create table if not exists "
			+ tableName + " (_id integer primary key autoincrement,"
			+ "type_id varchar, title varchar, type varchar, pub_date varchar,"
			+ " tags varchar, file_url TEXT, time_stamp varchar); ";

	/** Variables */
	private final Context context;
	private DatabaseHelper helper;
	private SQLiteDatabase db;

	/** Fields for item entry information. */
	private static final String FIELD_ID = "_id";
	private static final String FIELD_TYPE_ID = "type_id";
	private static final String FIELD_TITLE = "title";
	private static final String FIELD_TYPE = "type";
	private static final String FIELD_PUB_DATE = "pub_date";
	private static final String FIELD_TAGS = "tags";
	private static final String FIELD_FILE_URL = "file_url";
	private static final String FIELD_TIME_STAMP = "time_stamp";

	/**
	 * Creates the adapter and its database helper.
	 * 
	 * @param context
	 *            - context to use during transaction
	 */
	public RecentDbAdapter(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context, dbName, dbVersion, tableName,
				createSql);
	}

	/**
	 * Open the database for writing and reading. If it fails to open, the
	 * error is ignored.
	 */
	public final void open() {
		// If the open fails, db keeps its previous value, which is null on the first call.
		try {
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
	 * Query all rows of the table.
	 * 
	 * @return a cursor over all rows, or null if the query failed
	 */
	private Cursor queryAll() {
		// Returns null only if the query throws. Callers such as loadAll() call getCount() on the
		// result without a null check.
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, new String[] { FIELD_ID,
					FIELD_TYPE_ID, FIELD_TITLE, FIELD_TYPE, FIELD_PUB_DATE,
					FIELD_TAGS, FIELD_FILE_URL, FIELD_TIME_STAMP }, null,
					null, null, null, null);
			return cursor;
		} catch (Exception ex) {

		}
		return cursor;
	}

	/**
	 * Limit the table row size to 100
	 */
	private void trimToLimit() {
		// The query has no ORDER BY, so "first" means whatever order SQLite returns, usually
		// ascending _id, which puts the oldest rows first.
		Cursor cursor = db.query(true, tableName, new String[] { FIELD_ID,
				FIELD_TYPE_ID, FIELD_TITLE, FIELD_TYPE, FIELD_PUB_DATE,
				FIELD_TAGS, FIELD_FILE_URL, FIELD_TIME_STAMP }, null, null,
				null, null, null, null);

		int nLimit = cursor.getCount();

		// With 103 rows, the first 3 rows from the cursor are deleted, leaving 100. The trim runs
		// before the insert, so the table can reach 101 rows afterwards.
		if (nLimit - 100 > 0) {
			for (int i = 0; i < nLimit - 100; i++) {
				cursor.moveToPosition(i);
				int cId = cursor.getInt(cursor.getColumnIndexOrThrow(FIELD_ID));

				// 要删除的id区域，并开始删除数据
				db.delete(tableName, FIELD_ID + " = '" + cId + "'", null);

			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Insert the given recent item. A recent item with the same type id is
	 * deleted before the insert.
	 * 
	 * @param data
	 *            - item to store
	 * @return long - row id of the inserted row, or -1 on error
	 */
	public final long replaceItem(RecentItem data) {
		ContentValues newFields = new ContentValues();

		// Trimming first keeps the cursor's row count accurate while rows are being deleted.
		trimToLimit();

		long id = data.typeId;

		// The type id is concatenated into the WHERE clause, so no bind arguments are needed for
		// this numeric value.
		Cursor cursor = db.query(true, tableName, new String[] { FIELD_ID,
				FIELD_TYPE_ID, FIELD_TITLE, FIELD_TYPE, FIELD_PUB_DATE,
				FIELD_TAGS, FIELD_FILE_URL, FIELD_TIME_STAMP }, FIELD_TYPE_ID
				+ "=" + id, null, null, null, null, null);
		// An empty cursor is closed here, and set to null so nothing is deleted.
		if ((cursor.getCount() == 0 || !cursor.moveToFirst())) {
			cursor.close();
			cursor = null;
		}

		if (cursor != null) {
			long replaceId = data.typeId;
			// Deletes every row with this type id, so each type id appears at most once after the
			// insert.
			db.delete(tableName, FIELD_TYPE_ID + "=" + replaceId, null);
		}

		if (cursor != null) {
			cursor.close();
		}

		newFields.put(FIELD_TYPE_ID, data.typeId);
		newFields.put(FIELD_TITLE, data.title);
		newFields.put(FIELD_TYPE, data.type);
		newFields.put(FIELD_PUB_DATE, data.pubDate);
		newFields.put(FIELD_TAGS, data.tags);
		newFields.put(FIELD_FILE_URL, data.fileUrl);
		newFields.put(FIELD_TIME_STAMP, data.timeStamp);

		return db.insert(tableName, null, newFields);
	}

	/**
	 * Load all stored recent items.
	 * 
	 * @return ItemList - all recent items, or null if the table is empty
	 * @throws SQLException
	 *             if a row could not be read back
	 */
	public final ItemList loadAll() {
		Cursor cursor = null;
		ItemList list = new ItemList();
		list.clear();
		new RecentItem();

		cursor = queryAll();
		// Returns null rather than an empty list when the table has no rows.
		if (cursor.getCount() <= 0) {
			list = null;
		} else {
			if (cursor.moveToFirst()) {
				do {
					// Column 0 is _id, following the projection order in queryAll().
					int rowIndex = cursor.getInt(0);
					// Look for given entry
					Cursor result = db.query(true, tableName, new String[] {
							FIELD_ID, FIELD_TYPE_ID, FIELD_TITLE, FIELD_TYPE,
							FIELD_PUB_DATE, FIELD_TAGS, FIELD_FILE_URL,
							FIELD_TIME_STAMP },
							FIELD_ID + "=" + rowIndex, null, null, null, null,
							null);
					// Each row is read again by its _id. The row could only be missing if it were
					// deleted between the two queries.
					if ((result.getCount() == 0 || !result.moveToFirst())) {
						throw new SQLException("No to do item found for row: "
								+ rowIndex);
					}
					long typeId = result.getLong(1);
					String title = result.getString(2);
					String type = result.getString(3);
					String pubDate = result.getString(4);
					String tags = result.getString(5);
					String fileUrl = result.getString(6);
					String timeStamp = result.getString(7);
					RecentItem recentItem = new RecentItem(typeId, type, title,
							pubDate, tags, fileUrl, timeStamp);
					result.close();
					list.add(recentItem);
				} while (cursor.moveToNext());
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		return list;
	}
}
