package mobi.zenvitia.financiald;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * Rows of the downloads cursor. Binding a row records its file, type, report id and url under the
 * position, and its status and _id under the row view, in the page's maps; the page then draws it.
 */
final class DownloadAdapter extends CursorAdapter {
	private AppDownloadPageActivity activity;

	DownloadAdapter(Context context, AppDownloadPageActivity activity, Cursor cursor) {
		// autoRequery is false, so the adapter does not requery the cursor itself when the data
		// changes.
		super(context, cursor, false);
		this.activity = activity;
	}

	@Override
	public Cursor getItem(int position) {
		// Returns the adapter's own cursor, moved to that row.
		return (Cursor) super.getItem(position);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.download_list_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Position-keyed entries are overwritten when a row is rebound. View-keyed entries follow
		// recycled views, so each view holds only the status and _id of the row it shows now.
		int position = cursor.getPosition();
		// getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so the query
		// must supply every column read here.
		String data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
		int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
		activity.filePaths.put(position, data);
		activity.mimeTypes.put(position, cursor.getString(cursor.getColumnIndexOrThrow("mimetype")));
		activity.itemIds.put(position, cursor.getString(cursor.getColumnIndexOrThrow("itemid")));
		activity.urls.put(position, cursor.getString(cursor.getColumnIndexOrThrow("uri")));
		activity.states.put(view, status);
		activity.rowIds.put(view, cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
		activity.bindItemView(position, view, data, status,
				cursor.getLong(cursor.getColumnIndexOrThrow("current_bytes")),
				cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes")),
				cursor.getString(cursor.getColumnIndexOrThrow("title")));
	}
}
