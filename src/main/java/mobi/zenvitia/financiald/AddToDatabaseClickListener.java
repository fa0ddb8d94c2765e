/*
 * Handles the choice made in the hot-news long-press dialog. Picking the first entry opens
 * AddOrDeletProcessActivity for a result, passing the logged-in user id and the news item's id;
 * every other entry does nothing.
 */
package mobi.zenvitia.financiald;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import mobi.zenvitia.financial.types.NewsItem;

/**
 * 添加到数据库 对话框 项目 选择
 *
 */
final class AddToDatabaseClickListener implements DialogInterface.OnClickListener {
	private HotNewsItemLongClickListener parent;
	private final NewsItem item;

	AddToDatabaseClickListener(HotNewsItemLongClickListener parent,
			NewsItem item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		switch (which) {

		case 0:
			// 个人新闻
			addIntoDB();
			break;

		default:
			break;

		}

	}

	/**
	 * 加入到数据库代码
	 */
	private void addIntoDB() {
		Foursquared foursquare;
		foursquare = (Foursquared) parent.activity.getApplication();
		Intent intent = new Intent(parent.activity,
				AddOrDeletProcessActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("useid", foursquare.getLoginUserId());
		bundle.putString("linkid", Long.toString(item.getId()));
		bundle.putInt("typeitem", 1);
		// returnCode and the request code are both 12, while the search flow uses 11, so the two
		// requests can be told apart by their codes.
		bundle.putInt("returnCode", 12);
		intent.putExtras(bundle);
		parent.activity.startActivityForResult(intent, 12);

	}

}
