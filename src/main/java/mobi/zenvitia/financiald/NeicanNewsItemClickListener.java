/*
 * Handles taps in the news list. A null adapter item at the last row acts as the load-more row:
 * the loading bar shows and, if no load is running, the loader's page moves forward by one page
 * size before loadMore runs. A real item is marked grey through a two-colour entry stored under
 * its id in AppConfig's shared params. NeicanActivity then opens with the item's id, and the item
 * is saved to recent reads with the current time as a GMT string.
 */
package mobi.zenvitia.financiald;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.zenvitia.financial.types.NewsItem;
import mobi.zenvitia.financial.types.RecentItem;

final class NeicanNewsItemClickListener implements AdapterView.OnItemClickListener {
	private NeicanListActivity activity;
	 NeicanNewsItemClickListener(NeicanListActivity activity) {
		 this.activity = activity;
	}
	public final void onItemClick(AdapterView parent, View view, int position, long id)	{
       
		NewsItem newsitem = (NewsItem)parent.getAdapter().getItem(position);
        if(newsitem==null){
        	 Log.w("NewsListActivity", "Selected item not available.");
        	 
			// For example, with 21 rows position 20 is the last one; a null item at any other
			// position is only logged.
			if(position == activity.newsList.getCount() - 1)
			{
				activity.loadingBar.setVisibility(View.VISIBLE);
				if(!activity.loader.isLoading())
				{
					// The page moves forward by the page size, for example from 0 with size 20 to
					// 20, so it acts as a row offset.
					activity.loader.setPage(activity.loader.getPage()+activity.loader.getPageSize());
					activity.loader.resetPageSize();
					activity.loadMore();
				}
			}
        }else {
        	// The activity's map and AppConfig's params become the same map, and it is written
        	// back through putParams, so the grey marking is stored in AppConfig as well as shown
        	// after the list is notified.
        	activity.imageColors = AppConfig.getInstance().params;
        	// show the opened item in grey
        	int []colors = {Color.GRAY, Color.GRAY};
        	activity.imageColors.put(newsitem.getId(), colors);
        	AppConfig.getInstance().putParams(activity.imageColors);
        	activity.newsAdapter.notifyDataSetChanged();
        	ActivityGroup activitygroup;
    		View view_in_group;
    		activitygroup = (ActivityGroup)activity.getParent();
    		view_in_group = activitygroup.getWindow().findViewById(R.id.myactivitygroup_view);
        	          Intent intent = new Intent(activity, NeicanActivity.class);
					  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			          intent.putExtra("ItemId", newsitem.getId());
			          activity.startActivity(intent);
			          String recordtype = activity.getResources().getString(R.string.neican_name);
		              SimpleDateFormat temp11 = new SimpleDateFormat("EEE, dd MMM yy HH:mm:ss Z");
	                  Date putTime = new Date(System.currentTimeMillis()); 
	                  Log.i("PUTTIME",putTime.toString()+"GMTSTRING"+putTime.toGMTString());
	                  // The record type is the neican_name string, which RecentItemClickListener
	                  // matches to reopen NeicanActivity with this id.
	                  RecentItem recent = new RecentItem(newsitem.getId(),recordtype, newsitem.getTitle(),
	                		                            newsitem.getSource(), newsitem.getDate(), null, putTime.toGMTString());
	                  ((Foursquared)activity.getApplication()).saveRecent(recent);
        }
    }

}
