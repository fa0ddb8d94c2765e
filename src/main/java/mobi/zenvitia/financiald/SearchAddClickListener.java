/*
 * Handles the choice made in the search result long-press dialog. The first entry opens
 * AddOrDeletProcessActivity for a result, passing the logged-in user id and the quote's id; other
 * entries do nothing.
 */
package mobi.zenvitia.financiald;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import mobi.zenvitia.financial.types.QuoteItem;

/**
 * 搜索页面加入个人个股
 *
 */
final class SearchAddClickListener implements DialogInterface.OnClickListener {

	private final QuoteItem item;

	/**
	 * Its activity field supplies both the application and the context for starting the activity.
	 */
	private MystockItemLongClickListener owner;

	/**
	 * 构造函数
	 *
	 * @param listener
	 *            长按监听器
	 * @param item
	 *            被选中的搜索结果
	 */
	SearchAddClickListener(final MystockItemLongClickListener listener,
			final QuoteItem item) {

		this.owner = listener;
		this.item = item;
	}

	/**
	 * 弹出选择框的监听器
	 */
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
		Foursquared foursquare = (Foursquared) owner.activity.getApplication();

		Intent intent = new Intent(owner.activity,
				AddOrDeletProcessActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("useid", foursquare.getLoginUserId());
		bundle.putString("linkid", item.id);
		bundle.putInt("typeitem", 1);
		// Code 11 is sent both as an extra and as the request code; the hot-news flow uses 12.
		bundle.putInt("returnCode", 11);
		intent.putExtras(bundle);
		owner.activity.startActivityForResult(intent, 11);

	}

}
