/*
 * The token is read from the default shared preferences through UserPrefs and passed with the item
 * id to the session's getNews. Any exception is logged, kept in error, and leaves the result null.
 * On completion the attached activity receives both the item and the error; with none attached, a
 * network-error toast appears.
 */
package mobi.zenvitia.financiald;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import mobi.zenvitia.financial.types.NewsItem;
import mobi.zenvitia.financiald.prefs.UserPrefs;

/**
 * Loads one article by its id with the stored auth token.
 */
final class NewsLoadTask extends AsyncTask
{
    private NewsActivity activity;
    private mobi.zenvitia.financial.AppSettings api;
    private Exception error;
    private NewsActivity attachedActivity;
    private String itemId;

    public NewsLoadTask(NewsActivity nActivity, NewsActivity oActivity, String id)
    {
        this.activity = nActivity;
        error = null;
        attachedActivity = oActivity;
        itemId = id;
        // The session comes from oActivity, so it must be non-null here even though attachActivity
        // may later replace it.
        api = ((Foursquared)oActivity.getApplication()).getSession();
    }

    private NewsItem loadNews()
    {
        NewsItem newsItemFiltered = null;
        try
        {  
        	String authToken = UserPrefs.getToken(PreferenceManager.getDefaultSharedPreferences(activity));
        	newsItemFiltered = api.getNews(itemId, authToken);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            error = e;
            // Log.i rejects a null message, so an exception with no message is logged as "null".
            Log.i("NewsActivity", String.valueOf(e.getMessage()));
        }
		return newsItemFiltered;
    }
	/**
	 * Decides which activity gets the result when the task completes; passing null sends the
	 * outcome to the toast instead.
	 */
	public final void attachActivity(NewsActivity nActivity) {
		this.attachedActivity = nActivity;
	}
    

	public final Object doInBackground(Object[] params){  
		return loadNews();
	}
	public final void onPostExecute(Object result){
		NewsItem news = (NewsItem)result;
		if (attachedActivity != null)
			attachedActivity.showNews(news, error);
        else
        	 Toast.makeText(activity, activity.getString(R.string.network_error), 3).show();		
	}
	public final void onPreExecute(){
		
	}
    

   
}
