/*
 * Reacts to a tap in the search-type list: selectSearchType runs before the match adapter is built
 * from screen.currentType. With blank text, only the stock list is made visible, and the other
 * lists keep their visibility.
 */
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

    ShareTypeClickListener(IndividualShareListActivity screen)
    {
        this.screen = screen;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        this.screen.selectSearchType(position);
        String key = this.screen.searchInput.getText().toString();
        // Non-blank means anything other than spaces; the untrimmed text goes to
        // app.searchStoreList, and the type and stock lists keep their visibility.
        if ((key != null) && (!"".equals(key.trim())))
        {
            this.screen.dbListView.setVisibility(View.VISIBLE);
            List matches = this.screen.app.searchStoreList(key);
            this.screen.dbListView.setAdapter(new SearchResultAdapter(this.screen, matches, this.screen.pendingList, this.screen.currentType));
        }else
        	this.screen.stockListView.setVisibility(View.VISIBLE);
    }
}
