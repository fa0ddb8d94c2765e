/*
 * Hands the tapped row's view and list position to the download page's showPopup; DownloadAdapter
 * keys its file, type, id and url maps by that position.
 */
package mobi.zenvitia.financiald;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the action popup of the tapped download row.
 */
final class AppDownloadItemClickListener implements AdapterView.OnItemClickListener {
	private AppDownloadPageActivity activity;

	AppDownloadItemClickListener(AppDownloadPageActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.showPopup(view, position);
	}
}
