/*
 * Shows a dialog of actions from R.array.pop_item when a hot-news row is long-pressed. The
 * selection is handled by AddToDatabaseClickListener, which reaches the hosting activity through
 * this listener's package-visible activity field.
 */
package mobi.zenvitia.financiald;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import mobi.zenvitia.financial.types.NewsItem;

/**
 * 热点新闻item item list的长点击事件监听器
 *
 */
final class HotNewsItemLongClickListener implements AdapterView.OnItemLongClickListener {

	/**
	 * Activity.
	 */
	final HotNewsListActivity activity;

	/**
	 * constructor
	 *
	 * @param activity
	 *            热点新闻页面寄主activity
	 */
	HotNewsItemLongClickListener(final HotNewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		final Adapter adapter = parent.getAdapter();
		NewsItem item = (NewsItem) adapter.getItem(position);
		if (item != null) {
			// The builder uses the parent activity as its context, the same parent that
			// HotNewsItemClickListener treats as the activity group.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity
					.getParent());
			builder.setTitle(activity.getResources().getString(
					R.string.data_add_indatabase));

			builder.setItems(R.array.pop_item,
					new AddToDatabaseClickListener(this, item));
			builder.show();
		}
		// Returning false reports the long press as not consumed, also when no dialog was shown.
		return false;

	}
}
