/*
 * Handles a tap on a search match. The row map is read from the list's SearchResultAdapter, so
 * parent must hold that adapter type, and the match code replaces the search text. When
 * screen.currentType is 2, the stock opens in StockDetailsActivity and the lists return to the
 * watch list; for any other type, openSearchResult runs on the search text.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import mobi.zenvitia.financiald.app.SearchResultAdapter;
import mobi.zenvitia.financiald.ui.StockDetailsActivity;

final class StockPickListener
    implements AdapterView.OnItemClickListener
{
    private IndividualShareListActivity screen;

    StockPickListener(IndividualShareListActivity screen)
    {
        this.screen = screen;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        this.screen.hideKeyboard();
        
        Map row = (Map)((SearchResultAdapter)parent.getAdapter()).getItems().get(position);
        String code = (String)row.get("code");
        String name = (String)row.get("name");
        String market = (String)row.get("market");
        // This is done before the branch, so openSearchResult below receives the picked code
        // rather than what was typed.
        this.screen.searchInput.setText(code);
        if (this.screen.currentType == 2)
        {
            Bundle bundle = new Bundle();
            bundle.putString("stockCode", code);
            bundle.putString("stockName", name);
            bundle.putString("stockMarket", market);
            Intent intent = new Intent(this.screen, StockDetailsActivity.class);
            intent.putExtras(bundle);
            this.screen.startActivity(intent);
            // After the details screen starts, the match adapter is dropped and only the stock
            // list stays visible.
            this.screen.dbListView.setAdapter(null);
            this.screen.typeListView.setVisibility(View.GONE);
            this.screen.dbListView.setVisibility(View.GONE);
            this.screen.stockListView.setVisibility(View.VISIBLE);
            return;
        }
        this.screen.openSearchResult(this.screen.searchInput.getText().toString());
    }
}
