/*
 * Fetches the logged-in user's favourites page in the background and hands the result to the list
 * activity. doInBackground waits delayMs when it is positive, asks the session for the page by
 * login user id and page key, and stores the result in the activity's static lastFavors. A failure
 * posts message 1 to the activity's static handler, with the network-error text for an IOException
 * and a null text for anything else. onPostExecute hides the empty view when items arrived, then
 * passes the list to the attached activity or, with none attached, removes the load-more footer.
 */
package mobi.zenvitia.financiald;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import java.io.IOException;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ItemList;

final class FavorLoadTask extends AsyncTask
{
    private FavorListActivity activity;
    private AppSettings api;
    private Foursquared app;
    private Exception error;
    private FavorListActivity attachedActivity;
    private String pageKey;
    private long delayMs;

    public FavorLoadTask(FavorListActivity activity, FavorListActivity target, String pageKey, long delayMs)
    {
        this.activity = activity;
        error = null;
        attachedActivity = target;
        this.pageKey = pageKey;
        this.delayMs = delayMs;
        // The session and the application both come from target, so target must be non-null here
        // even though attachActivity may later replace it.
        api = ((Foursquared)target.getApplication()).getSession();
        app = ((Foursquared)target.getApplication());
    }

    private ItemList fetchFavors()
    {
        ItemList favors = null;
        try
        {
          if (delayMs > 0L)
        	  Thread.sleep(delayMs);
          favors = this.api.getFavorList(this.app.getLoginUserId(), this.pageKey);
          FavorListActivity.lastFavors = favors;
          return favors;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            this.error = e;
            Message message = new Message();
            message.what = 1;
            message.obj = this.activity.getString(R.string.network_error);
            FavorListActivity.handler.sendMessage(message);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            this.error = e;
            Message message = new Message();
            message.what = 1;
            message.obj = null;
            FavorListActivity.handler.sendMessage(message);
        }
        // Reached only after an exception, when favors is still null, so lastFavors is reset
        // rather than keeping an older page.
        FavorListActivity.lastFavors = favors;
		return favors;
    }
	public final void attachActivity(FavorListActivity target) {
		this.attachedActivity = target;
	}
    

	public final Object doInBackground(Object[] params){
		
		return fetchFavors();
	}
	public final void onPostExecute(Object result){
		ItemList favors = (ItemList)result;
		// A null or empty result leaves the empty view as it was.
		if ((favors != null) && (favors.size() > 0))
	        activity.emptyView.setVisibility(View.GONE);
        if (this.attachedActivity != null){
            this.attachedActivity.onFavorsFetched(favors);
        }else{
            FavorListActivity.listView.removeFooterView(activity.loadMoreFooter);
        }
	}
	public final void onPreExecute(){
		
	}
    

   
}
