/*
 * On a long press over a stock row, shows a titled list dialog built from the del_stock_item
 * array. The chosen entry goes to a DeleteStockListener that gets this listener and the row
 * position.
 */
package mobi.zenvitia.financiald;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import mobi.zenvitia.financial.types.StockItem;

final class ShareItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final IndividualShareListActivity activity;

  ShareItemLongClickListener(IndividualShareListActivity act) {
    activity = act;
  }

  @Override
  public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    StockItem item = (StockItem) ((Adapter) parent.getAdapter()).getItem(position);
    if (item != null) {
      // The dialog is built on getParent(), the activity that embeds this one, not on the activity
      // itself. A null item skips the dialog, but the press is still consumed.
      new AlertDialog.Builder(activity.getParent()).setTitle(activity.getString(R.string.del_option_title))
          .setItems(R.array.del_stock_item, new DeleteStockListener(this, position)).show();
    }
    // The long press is consumed, so no normal click follows it.
    return true;
  }
}
