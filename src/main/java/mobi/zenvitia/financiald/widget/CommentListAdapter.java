/*
 * Supplies the rows of a stock's comment list from the adapter's own copy of the list given to
 * setComments. Each row shows an ArticleItem's title and its content rendered from HTML.
 */
package mobi.zenvitia.financiald.widget;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mobi.zenvitia.financial.types.ArticleItem;
import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financiald.R;
import mobi.zenvitia.financiald.util.CacheManager;

/**
 * Rows of stock comments: the title and the start of the (HTML) text.
 */
public class CommentListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Owned copy: setComments empties it and copies the given entries in, so later changes to the
	 * caller's list do not reach this adapter.
	 */
	private ItemList comments = new ItemList();

	public CommentListAdapter(Context context, CacheManager cacheManager) {
		inflater = LayoutInflater.from(context);
	}

	public void setComments(ItemList list) {
		comments.clear();
		comments.addAll(list);
	}

	public int getCount() {
		return comments.size();
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(
				R.layout.comment_list_item, parent, false);
		// Every entry must be an ArticleItem, or this cast throws.
		ArticleItem comment = (ArticleItem) comments.get(position);
		((TextView) view.findViewById(R.id.commentTitle)).setText(comment.getTitle());
		((TextView) view.findViewById(R.id.commentText)).setText(Html.fromHtml(comment
				.getContent()));
		return view;
	}
}
