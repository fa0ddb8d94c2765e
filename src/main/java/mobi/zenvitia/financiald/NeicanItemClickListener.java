/*
 * Handles a tap on a search suggestion. It hides the keyboard, reads code, name and market from
 * the adapter's map at the tapped position, and puts the code into the search input. With
 * searchType 2 it opens StockDetailsActivity with the three values as stockCode, stockName and
 * stockMarket; any other type runs the activity's search on the input text.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Map;

import mobi.zenvitia.financiald.app.SearchResultAdapter;
import mobi.zenvitia.financiald.ui.StockDetailsActivity;

final class NeicanItemClickListener implements AdapterView.OnItemClickListener
{
    private NeicanListActivity activity;

    NeicanItemClickListener(NeicanListActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        activity.hideKeyboard();
        // The item is read from the adapter's backing list, so position must index getItems(), and
        // the adapter must be a SearchResultAdapter for the cast to work.
        Map map = (Map)((SearchResultAdapter)parent.getAdapter()).getItems().get(position);
        String code = (String)map.get("code");
        String name = (String)map.get("name");
        String market = (String)map.get("market");
        // The code is written to the search input first, so the search branch below reads it back
        // from there.
        activity.searchInput.setText(code);
        if (activity.searchType == 2)
        {
            Bundle bundle = new Bundle();
            bundle.putString("stockCode", code);
            bundle.putString("stockName", name);
            bundle.putString("stockMarket", market);
            Intent intent = new Intent(activity, StockDetailsActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return;
        } else
        {
            ((TextView)view.findViewById(R.id.txt_name)).getText().toString();
            activity.openSearch(activity.searchInput.getText().toString());
            return;
        }
    }
}
