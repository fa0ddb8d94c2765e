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

    StockPickListener(IndividualShareListActivity paramIndividualShareListActivity)
    {
        this.screen = paramIndividualShareListActivity;
    }

    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        this.screen.hideKeyboard();
        
        Map localMap = (Map)((SearchResultAdapter)paramAdapterView.getAdapter()).getItems().get(paramInt);
        String str1 = (String)localMap.get("code");
        String str2 = (String)localMap.get("name");
        String str3 = (String)localMap.get("market");
        this.screen.searchInput.setText(str1);
        if (this.screen.currentType == 2)
        {
            Bundle localBundle = new Bundle();
            localBundle.putString("stockCode", str1);
            localBundle.putString("stockName", str2);
            localBundle.putString("stockMarket", str3);
            Intent intent = new Intent(this.screen, StockDetailsActivity.class);
            intent.putExtras(localBundle);
            this.screen.startActivity(intent);
            this.screen.dbListView.setAdapter(null);
            this.screen.typeListView.setVisibility(8);
            this.screen.dbListView.setVisibility(8);
            this.screen.stockListView.setVisibility(0);
            return;
        }
        this.screen.openSearchResult(this.screen.searchInput.getText().toString());
    }
}
