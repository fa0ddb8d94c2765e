package mobi.zenvitia.financiald;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pages in more news while scrolling near the end, or at once when the list has fewer than 10
 * rows.
 */
final class NeicanScrollListener
  implements AbsListView.OnScrollListener
{
  private NeicanListActivity activity;

  NeicanScrollListener(NeicanListActivity activity)
  {
    this.activity = activity;
  }

  public final void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount)
  {
	  // load the next page once the end of the list is reached
	  if((this.activity.hasMore == true)&&(absListView.getLastVisiblePosition() > 1)&&((absListView.getLastVisiblePosition() == absListView.getCount() - 1)||(absListView.getCount() - 1 < 10)))
	  {

		  // A totalCount of 0 means no limit; otherwise loading continues only while the last
		  // visible row is below it.
		  if(this.activity.totalCount == 0 || (this.activity.totalCount > 0 &&((absListView.getLastVisiblePosition()) < (activity.totalCount))))
		  {
			  activity.loadingBar.setVisibility(View.VISIBLE);
			  if(!activity.loader.isLoading())
			  {
				  activity.loader.setPage(activity.loader.getPage()+activity.loader.getPageSize());
				  activity.loader.resetPageSize();
				  activity.loadMore();
			  }
		  }else
		 {
			 activity.loadingBar.setVisibility(View.GONE);			
		 }	 

	  }
	  else if(!(this.activity.hasMore == true))
	  {
		  activity.loadingBar.setVisibility(View.GONE);
		  activity.askForMoreText.setVisibility(View.GONE);
	  }else{
		  activity.loadingBar.setVisibility(View.GONE);
	  }
  }

  public final void onScrollStateChanged(AbsListView absListView, int scrollState)
  {
  }
}
