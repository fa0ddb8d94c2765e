package mobi.zenvitia.financiald;

import android.view.View;
import android.widget.AdapterView;

import mobi.zenvitia.financial.types.NavTab;

/**
 * Keeps the selected tab, the search mode and the input hint in step; the position must be a valid
 * index into searchResultList.
 */
final class NeicanTypeSelectListener implements AdapterView.OnItemClickListener
{
    private NeicanListActivity activity;

    NeicanTypeSelectListener(NeicanListActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.selectTab(i);
        activity.searchType = i;
        activity.searchInput.setHint(((NavTab)activity.tabs.get(i)).getName());
    }
}
