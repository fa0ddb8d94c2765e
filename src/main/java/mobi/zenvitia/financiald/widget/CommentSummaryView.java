package mobi.zenvitia.financiald.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financiald.R;

/**
 * The head of a stock's comment list: how many comments the stock has (the first page's total).
 */
public class CommentSummaryView extends TextView {

	private ItemList data;

	public CommentSummaryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(ItemList pages) {
		data = pages;
	}

	public void refresh() {
		// setData must come before refresh. Only the first page's total counts; with no pages it
		// shows 0.
		int total = data.size() > 0 ? ((ItemList) data.get(0)).getTotalCount() : 0;
		setText(getContext().getString(R.string.comment_summary, total));
	}
}
