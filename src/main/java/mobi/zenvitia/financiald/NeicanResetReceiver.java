/*
 * Resets the news list when a broadcast arrives. Loaded items and news are cleared, the list and
 * search results are hidden, a new adapter is installed, and the title becomes the error-record
 * label joined by "-" to the current tag. Paging restarts at page 0 with the default size before
 * the first page loads again, and the shared ActionNames state is reset and pointed at this
 * activity's scroll view.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import mobi.zenvitia.financiald.util.ActionNames;
import mobi.zenvitia.financiald.widget.NewsAdapter;

final class NeicanResetReceiver extends BroadcastReceiver
{
	private NeicanListActivity activity;
	 NeicanResetReceiver(NeicanListActivity activity)
	 {
		 this.activity = activity;
	 }
    public final void onReceive(Context context, Intent intent)
    {
    	activity.loader.getItems().clear();
    	activity.searchResultList.setVisibility(View.GONE);
		activity.clearNews();
		activity.newsList.setVisibility(View.GONE);
		activity.resetPaging();
		activity.newsAdapter = new NewsAdapter(activity, ((Foursquared)activity.getApplication()).getCacheManager() );
		((TextView) activity.findViewById(R.id.titleView)).setText(activity.getString(R.string.errorrecord)+"-"+((Foursquared)activity.getApplication()).getNeicanTag());
		activity.askForMoreText.setVisibility(View.GONE);
		activity.loadingBar.setVisibility(View.GONE);
		activity.newsList.setAdapter(activity.newsAdapter);
		if(activity.loader == null)
		{
			activity.loader = new NeicanListController(activity);
		}
		// Page and size are reset before loadMore reads them, so the reload starts from the first
		// row.
		activity.loader.setPage(0); 
		activity.loader.resetPageSize();
		// A load still running is for the old category: it is dropped, so the new one loads.
		activity.loader.cancelLoad();
		activity.loadMore();  
        ActionNames.getInstance().resetState();  
        ActionNames.setCurrentScrollView(activity.scrollView);
    }
}
