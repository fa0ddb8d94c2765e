package mobi.zenvitia.financiald;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import mobi.zenvitia.financial.types.QuoteItem;

/**
 * A long press on a row of the stock's list offers to add it to the favourites
 * (SearchAddClickListener).
 */
final class MystockItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MystockwithScrollActivity activity;

	MystockItemLongClickListener(MystockwithScrollActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Rows the adapter has no quote for come back as null; returning false leaves such a long
		// press unconsumed, so the list's default handling runs.
		QuoteItem item = (QuoteItem) parent.getAdapter().getItem(position);
		if (item == null) {
			return false;
		}
		// The dialog's choices come from R.array.pop_item, and each choice is handed to
		// SearchAddClickListener together with the pressed quote.
		new AlertDialog.Builder(activity).setTitle(R.string.data_add_indatabase)
				.setItems(R.array.pop_item, new SearchAddClickListener(this, item)).show();
		// Consumed, so the row is not opened as well.
		return true;
	}
}
