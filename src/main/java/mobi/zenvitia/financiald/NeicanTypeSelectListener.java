/*
 * Switches the search type when a tab is picked: the tab is selected, its position becomes
 * searchType, and its name becomes the search hint, so position must index tabs. Position 2 makes
 * a suggestion tap open stock details.
 */
package mobi.zenvitia.financiald;

import android.view.View;
import android.widget.AdapterView;

import mobi.zenvitia.financial.types.NavTab;

final class NeicanTypeSelectListener implements AdapterView.OnItemClickListener
{
    private NeicanListActivity activity;

    NeicanTypeSelectListener(NeicanListActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        activity.selectTab(position);
        activity.searchType = position;
        activity.searchInput.setHint(((NavTab)activity.tabs.get(position)).getName());
    }
}
