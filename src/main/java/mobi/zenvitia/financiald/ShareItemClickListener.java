/*
 * Opens the stock details screen for a tapped row in the share list. It reads the StockItem at
 * that position and passes its code, display name and market as string extras in a Bundle.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import mobi.zenvitia.financial.types.StockItem;
import mobi.zenvitia.financiald.ui.StockDetailsActivity;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {
    private IndividualShareListActivity activity;

    ShareItemClickListener(IndividualShareListActivity act) {
      activity = act;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
      StockItem stockItem = (StockItem) ((Adapter) parent.getAdapter()).getItem(position);
      String code = stockItem.getCode();
      // The display name adds the code in parentheses; for example, name "Alpha" and code "600000"
      // give "Alpha(600000)".
      String stockname = stockItem.getName() + "(" + code + ")";
      String market = stockItem.getMarket();
      Bundle mBundle = new Bundle();
      mBundle.putString("stockCode", code);
      mBundle.putString("stockName", stockname);
      mBundle.putString("stockMarket", market);
      Intent intent = new Intent(activity, StockDetailsActivity.class);
      intent.putExtras(mBundle);
      activity.startActivity(intent);
    }
  }
