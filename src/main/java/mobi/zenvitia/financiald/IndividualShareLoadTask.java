/*
 * Runs a share-list page request off the main thread for IndividualShareListActivity. loadShares
 * sleeps delayMs when it is positive, sets the activity's static accountKey to an empty string
 * when it is null, and writes the fetched list into the activity's pendingList before returning
 * it. Any exception, including an interrupted sleep, posts message 1 to the activity's static
 * messageHandler and yields null. onPostExecute hands the result on and resets the loading
 * widgets.
 */
package mobi.zenvitia.financiald;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ItemList;

/**
 * Loads a page of the share list after an optional delay and shows it only if an activity is
 * still attached.
 */
final class IndividualShareLoadTask extends AsyncTask
{
    private AppSettings api;
    private IndividualShareListActivity activity;
    private Exception error;
    private IndividualShareListActivity attachedActivity;
    private String pageKey;
    private long delayMs;

    public IndividualShareLoadTask(IndividualShareListActivity activity, IndividualShareListActivity target, String pageKey, long delayMs)
    {
        this.activity = activity;
        error = null;
        attachedActivity = target;
        this.pageKey = pageKey;
        this.delayMs = delayMs;
        api = ((Foursquared)target.getApplication()).getSession();
    }

    private ItemList loadShares()
    {
        ItemList shares = null;
        try
        {
          if (delayMs > 0L)
            Thread.sleep(delayMs);
          if (IndividualShareListActivity.accountKey == null)
            IndividualShareListActivity.accountKey = "";
          // pendingList is written on the activity passed as activity, which can be a different
          // instance from the target that receives the result.
          this.activity.pendingList = this.api.getShareList(this.pageKey);
          shares = this.activity.pendingList;
          return shares;
        }
        catch (Exception e)
        {
          this.error = e;
          Message message = new Message();
          message.what = 1;
          IndividualShareListActivity.messageHandler.sendMessage(message);
        }
    	return shares;
  
    }
	/**
	 * After this call onPostExecute skips all UI work, though pendingList has already been written
	 * by then.
	 */
	public final void detachActivity() {
		this.attachedActivity = null;
	}
    
	public final Object doInBackground(Object[] params){
		
		return loadShares();
	}
	public final void onPostExecute(Object result){
		ItemList shares = (ItemList)result;
		if (this.attachedActivity != null)
	      {
	        this.attachedActivity.onStocksLoaded(shares);
	        this.activity.stockListView.setVisibility(View.VISIBLE);
	        // The empty-view children are looked up again on each completion and stored on the
	        // activity; the text goes back to the loading string while everything is hidden.
	        this.activity.emptyProgressBar = ((ProgressBar)this.activity.emptyView.findViewById(R.id.emptyProgress));
	        this.activity.emptyText = ((TextView)this.activity.emptyView.findViewById(R.id.emptyText));
	        this.activity.emptyView.setVisibility(View.GONE);
	        this.activity.emptyProgressBar.setVisibility(View.GONE);
	        this.activity.emptyText.setText(R.string.loading);
	        this.activity.emptyText.setVisibility(View.GONE);
	      }	
	}
	public final void onPreExecute(){
		
	}
    

   
}
