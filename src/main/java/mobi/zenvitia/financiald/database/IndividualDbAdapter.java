/*
 * Keeps a list of stocks in one local SQLite table built from StockItem fields. The constructor
 * only creates the helper, so open must run first: saveStocks, deleteStock and close all use the
 * database it sets. saveStocks rewrites the table by reading every row through queryAll, deleting
 * each by id, then inserting one row per list item. deleteStock removes rows matching both code
 * and market.
 */
package mobi.zenvitia.financiald.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.StockItem;

public final class IndividualDbAdapter {

	/** Variables */
	private final Context context;
	private DatabaseHelper helper;
	/**
	 * Stays null if open swallows its SQLiteException, and the later calls then fail on it.
	 */
	private SQLiteDatabase db;

	/** Database or Table names */
	private static String tableName = "indival_stock";

	/** Create Sqlite */
	private static final String createSql = " create table if not exists "
			+ tableName + " (_id integer primary key autoincrement,"
			+ "stock_code varchar, stock_name varchar, stock_market varchar, price_now varchar,"
			+ " stock_updown varchar" + "); ";

	private String tag = "IndividualDBAdapter";

	/**
	 * Creates the adapter and its database helper.
	 * 
	 * @param context
	 *            - context to use during transaction
	 */
	public IndividualDbAdapter(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context, "individual_db" + ".db", 1,
				"individual_db" + ".db", createSql);
	}

	/**
	 * Open the database for writing and reading. If it fails to open, the
	 * error is ignored.
	 */
	public final void open() {
		try {
			db = helper.getWritableDatabase();
		} catch (SQLiteException ex) {
			// Database is now locked in read-only mode
			// Cannot write so we should handle it
		}
	}

	public final void saveStocks(ItemList list) {
		int count = list.size();
		// An empty list returns before any delete, so the stored rows are kept, not cleared.
		if (count <= 0) {
			return;
		}

		Cursor cursor = queryAll();

		// queryAll gives null when the query threw; then nothing is deleted and the inserts still
		// run.
		if (cursor != null) {
			int ncount = cursor.getCount();
			if (ncount > 0) {
				for (int i = 0; i < ncount; i++) {
					cursor.moveToPosition(i);
					int cId = cursor.getInt(cursor
							.getColumnIndexOrThrow(FIELD_ID));

					// One delete per stored row: with 3 rows this issues 3 deletes before any
					// insert.
					db.delete(tableName, FIELD_ID + " = '" + cId + "'", null);
				}
			}

			if (cursor != null) {
				cursor.close();
			}
		}

		for (int i = 0; i < count; i++) {
			// A non-StockItem element throws ClassCastException here, after the old rows are
			// already deleted.
			StockItem stock = (StockItem) list.get(i);
			ContentValues newFields = new ContentValues();
			newFields.put(FIELD_STOCK_CODE, stock.getCode());
			newFields.put(FIELD_STOCK_MARKET, stock.getMarket());
			newFields.put(FIELD_STOCK_NAME, stock.getName());
			newFields.put(FIELD_PRICE_NOW, stock.getLastPrice());
			newFields.put(FIELD_STOCK_UPDOWN, stock.getChange());

			db.insert(tableName, null, newFields);
		}
	}

	/** Fields for item entry information. */
	private static final String FIELD_ID = "_id";
	private static final String FIELD_STOCK_CODE = "stock_code";
	private static final String FIELD_STOCK_NAME = "stock_name";
	private static final String FIELD_STOCK_MARKET = "stock_market";
	private static final String FIELD_PRICE_NOW = "price_now";
	private static final String FIELD_STOCK_UPDOWN = "stock_updown";

	// 查询目前关注的股票
	private Cursor queryAll() {
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, new String[] { FIELD_ID,
					FIELD_STOCK_CODE, FIELD_STOCK_NAME, FIELD_STOCK_MARKET,
					FIELD_PRICE_NOW, FIELD_STOCK_UPDOWN }, null, null, null,
					null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cursor;
	}

	public final boolean deleteStock(StockItem item) {
		// True when at least one row had both the item's code and its market.
		return db.delete(tableName,
				FIELD_STOCK_CODE + "=? and " + FIELD_STOCK_MARKET + "=?",
				new String[] { item.getCode(), item.getMarket() }) > 0;
	}

	public final void close() {
		db.close();
	}

}
