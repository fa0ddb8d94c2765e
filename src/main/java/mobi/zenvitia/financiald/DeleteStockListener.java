package mobi.zenvitia.financiald;

import android.content.DialogInterface;

import mobi.zenvitia.financial.types.StockItem;

/**
 * Item 0 of del_stock_item removes the long-pressed stock from the watch list; the other item only
 * closes the dialog.
 */
final class DeleteStockListener implements DialogInterface.OnClickListener {
	private ShareItemLongClickListener listener;
	private int position;

	DeleteStockListener(ShareItemLongClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			IndividualShareListActivity activity = listener.activity;
			// The position is the one captured at long-press time, so the adapter must still hold
			// the same rows.
			StockItem stock = (StockItem) activity.stockAdapter.getItem(position);
			// ShareOrderTask does the delete; nothing is removed from the list here.
			new ShareOrderTask(activity, "delete", stock).execute();
		}
	}
}
