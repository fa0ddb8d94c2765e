package mobi.zenvitia.financiald.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches the stock lookup table by code, name or the stock_simple column.
 */
public final class StockDbAdapter {

	/** Variables */
	private final Context context;
	private DatabaseHelper helper;
	private SQLiteDatabase db;


	private String tag = "StockDBAdapter";

	/**
	 * Creates the adapter and its database helper.
	 * 
	 * @param context
	 *            - context to use during transaction
	 */
	public StockDbAdapter(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context, "financiald_stock" + ".db", 1, 
				"financiald_stock" + ".db", createSql);
	}

	/** Fields for item entry information. */
	private static final String FIELD_ID = "_id";
	private static final String FIELD_STOCK_CODE = "stock_code";
	private static final String FIELD_STOCK_NAME = "stock_name";
	private static final String FIELD_STOCK_SIMPLE = "stock_simple";

	/** Database or Table names */
	private static final String tableName = "stock";

	/** Create Sqlite */	
	private static final String createSql = " create table if not exists "
			+ tableName + " (_id integer primary key autoincrement," + "stock_code varchar, stock_name varchar, stock_simple varchar" 
			+ "); ";

	
	
	/**
	 * On any exception this logs and returns null, and it also returns null for a null or empty
	 * param. The database is closed before a successful return.
	 */
	public final List searchStocks(String param) {
		try {
			// Throws NullPointerException, which the catch turns into null, if open() was never
			// called. A database closed by a previous search is reopened read-only here.
			if (!db.isOpen()) {
				db = helper.getReadableDatabase();
			}
			List result = new ArrayList();
			if(param == null || "".equals(param)){
				return null;
			}
			// The create SQL has no stock_market column, so this query fails unless the table on
			// disk already has one.
			String[] columns = {FIELD_STOCK_CODE, FIELD_STOCK_NAME, FIELD_STOCK_SIMPLE, "stock_market" };
			String selection ="stock_code like ? "
					+ "or stock_name like ? "
					+ "or stock_simple like ? ";
					
			// The same pattern is used for all three columns. For example, "60" matches any code
			// containing "60".
			String[] selectionArgs = new String[]{"%" + param + "%", "%" + param + "%","%" + param + "%" } ;
			Cursor srcCursor = db.query(tableName, columns, selection , selectionArgs, null, null, null);
			srcCursor.moveToFirst();
			while (!srcCursor.isAfterLast()) {
				Map<String, String> temp = new HashMap<String, String>();
				String code = srcCursor.getString(0);
				// The display name has the code appended, for example "Name(600000)".
				String name = srcCursor.getString(1) + "(" + code + ")" ;
				String market = srcCursor.getString(3);
				temp.put("code", code);
				temp.put("name", name);				
				temp.put("market", market);
				result.add(temp);
				srcCursor.moveToNext();
			}

			srcCursor.close();
			db.close();

			return result;
		} catch (Exception e) {
			// Log.e throws if the exception has a null message.
			Log.e(tag , e.getMessage());
		}

		return null;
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

	/**
	 * Close the database.
	 */
	public final void close() {
		db.close();
	}

}
