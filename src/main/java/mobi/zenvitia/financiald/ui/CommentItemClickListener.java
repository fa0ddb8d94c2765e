package mobi.zenvitia.financiald.ui;

import android.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import mobi.zenvitia.financial.types.ArticleItem;
import mobi.zenvitia.financiald.R;

/**
 * The list shows the start of each comment; a tap shows the whole of it. The dialog is built on
 * the parent, since this screen runs inside the main menu's tabs.
 */
final class CommentItemClickListener implements AdapterView.OnItemClickListener {
	private StockCommentActivity activity;

	CommentItemClickListener(StockCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The full ArticleItem comes from the adapter, not the row view; its content is HTML,
		// hence Html.fromHtml.
		ArticleItem comment = (ArticleItem) parent.getAdapter().getItem(position);
		new AlertDialog.Builder(activity.getParent()).setTitle(comment.getTitle())
				.setMessage(Html.fromHtml(comment.getContent()))
				.setPositiveButton(R.string.main_confirm, null).show();
	}
}
