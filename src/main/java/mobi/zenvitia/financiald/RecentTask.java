/*
 * Runs the cached-list read off the UI thread: onPreExecute shows the screen's loading state,
 * doInBackground loads and sorts the list, and onPostExecute passes the result to whichever screen
 * is attached at that moment.
 */
package mobi.zenvitia.financiald;

import android.os.AsyncTask;

import java.util.Collections;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financiald.util.SortComparators;

/**
 * Reads the recent items from the local table, newest first, and hands them to the recent screen;
 * a failed read hands on null.
 */
final class RecentTask extends AsyncTask
{
    private Exception error;
    private Foursquared app;
    private RecentActivity screen;

    public RecentTask(RecentActivity recentActivity)
    {
        this.app = (Foursquared)recentActivity.getApplication();
        this.screen = recentActivity;
    }

    private ItemList loadRecent()
    {
        try
        {
            ItemList recents = this.app.loadCachedList();
            // Collections.sort reorders the returned list in place; an exception here also ends in
            // null.
            Collections.sort(recents, SortComparators.byRecent());
            return recents;
        }
        catch (Exception e)
        {
          this.error = e;
        }
        return null;
    }

    /**
     * Retargets the result at a new screen; passing null drops the result, since onPostExecute
     * checks for it.
     */
    public final void attachActivity(RecentActivity recentActivity)
    {
        this.screen = recentActivity;
    }

    public final Object doInBackground(Object[] params)
    {
        return loadRecent();
    }

    public final void onPostExecute(Object result)
    {
        ItemList recents = (ItemList)result;
        if (this.screen != null)
            this.screen.onRecentLoaded(recents);
    }

    protected final void onPreExecute()
    {
        this.screen.showLoading();
    }
}
