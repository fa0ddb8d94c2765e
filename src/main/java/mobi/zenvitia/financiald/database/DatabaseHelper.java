package mobi.zenvitia.financiald.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shared open helper. Every adapter supplies its own create SQL and the name that is dropped on
 * upgrade.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	private String createSql;
	private String tableName;

	/**
	 * Creates the helper for the given database.
	 * 
	 * @param context
	 *            - application context
	 * @param name
	 *            - database name
	 * @param version
	 *            - database version number
	 * @param tableName
	 *            - name dropped on upgrade
	 * @param createSql
	 *            - SQL run on create
	 */
	public DatabaseHelper(Context context, String name, int version,
			String tableName, String createSql) {
		super(context, name, null, version);
		this.createSql = createSql;
		this.tableName = tableName;
	}

	/**
	 * Called when database doesn't exist. Runs the given create SQL.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	/**
	 * Called when database needs to be upgraded. Regenerate tables using
	 * onCreate method
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// tableName must name the table: a database file name (as the adapters still at version 1
		// pass) would make IF EXISTS a no-op, and onCreate's "if not exists" keep the old table.
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		onCreate(db);
	}
}
