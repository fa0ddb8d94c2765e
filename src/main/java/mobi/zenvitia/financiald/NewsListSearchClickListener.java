/*
 * Click handler that opens SearchActivity from the news list with a plain explicit intent that has
 * no extras or flags.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class NewsListSearchClickListener implements OnClickListener {
	private NewsListActivity activity;
	
	NewsListSearchClickListener(NewsListActivity newsListActivity) {
		this.activity = newsListActivity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, SearchActivity.class);
		activity.startActivity(intent);
	}
}
