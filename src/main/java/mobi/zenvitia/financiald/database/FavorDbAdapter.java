package mobi.zenvitia.financiald.database;

import android.content.Context;

/**
 * Creates only the helper. The table is not created until something opens a database through it.
 */
public final class FavorDbAdapter {

	/** Table name */
	private static final String tableName = "favor_view";

	/** create Sqlite */
	private static final String createSql = " create table if not exists "
			+ tableName + " (_id integer primary key autoincrement,"
			+ "type_id varchar, title TEXT, type varchar, pub_date varchar,"
			+ " tags varchar, file_url TEXT" + "); ";

	/** Variables */
	private final Context context;
	private DatabaseHelper helper;

	/**
	 * Creates the adapter and its database helper.
	 * 
	 * @param context
	 *            - context to use during transaction
	 */
	public FavorDbAdapter(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context, "favordb.db", 1,
				"favordb.db", createSql);
	}

}
