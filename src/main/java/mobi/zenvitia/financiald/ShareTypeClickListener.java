package mobi.zenvitia.financiald;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import mobi.zenvitia.financiald.app.SearchResultAdapter;

/**
 * Selects the tapped search type of the watch list's search bar and lists the stock matches for
 * the text already typed.
 */
final class ShareTypeClickListener implements AdapterView.OnItemClickListener
{
    private IndividualShareListActivity screen;

    ShareTypeClickListener(IndividualShareListActivity paramIndividualShareListActivity)
    {
        this.screen = paramIndividualShareListActivity;
    }

    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        this.screen.selectSearchType(paramInt);
        String str = this.screen.searchInput.getText().toString();
        if ((str != null) && (!"".equals(str.trim())))
        {
            this.screen.dbListView.setVisibility(0);
            List localList = this.screen.app.searchStoreList(str);
            SearchResultAdapter localSearchResultAdapter = new SearchResultAdapter(this.screen, localList, this.screen.pendingList, this.screen.currentType);
            this.screen.dbListView.setAdapter(localSearchResultAdapter);
        }else
        	this.screen.stockListView.setVisibility(0);
    }
}
