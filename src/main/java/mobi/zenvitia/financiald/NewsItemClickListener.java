/*
 * Handles a tap on a search suggestion. It hides the keyboard and copies the row's code into the
 * search box. When the activity's initialTab is 2 it opens stock details with the code, name and
 * market. Otherwise it runs the activity's search for that code.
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

final class NewsItemClickListener implements AdapterView.OnItemClickListener {
    private NewsListActivity activity;

    NewsItemClickListener(NewsListActivity element) {
        activity = element;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view,
                                  int itemPosition, long itemId) {
        activity.hideKeyboard();
        SearchResultAdapter adapter = (SearchResultAdapter)adapterView.getAdapter();
        // Each row is a map keyed code, name and market. A missing key yields null, which is
        // passed on without a check.
        Map result = (Map) adapter.getItems().get(itemPosition);
        String code = (String)result.get("code");
        String name = (String)result.get("name");
        String market = (String)result.get("market");

        activity.searchInput.setText(code);

        // Tab 2 skips the search and goes straight to the detail screen.
        if(activity.initialTab == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("stockCode", code);
            bundle.putString("stockName", name);
            bundle.putString("stockMarket", market);
            Intent intent = new Intent(activity, StockDetailsActivity.class);
            intent.putExtras(bundle);

            activity.startActivity(intent);
        }else {

            TextView first = (TextView) view
                    .findViewById(R.id.txt_name);
            first.getText().toString();
            // The search runs for the code just put into searchInput.
            activity.openSearch(activity.searchInput.getText()
                    .toString());
        }
    }
}
