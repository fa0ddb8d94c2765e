package mobi.zenvitia.financiald;

import android.os.AsyncTask;

import java.util.Collections;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financiald.util.SortComparators;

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
        ItemList localObject1;
        try
        {
            ItemList recents = this.app.loadCachedList();
            Collections.sort(recents, SortComparators.byRecent());
            localObject1 = recents;
            return localObject1;
        }
        catch (Exception localException)
        {
          this.error = localException;
        }
        return null;
    }

    public final void attachActivity(RecentActivity paramRecentActivity)
    {
        this.screen = paramRecentActivity;
    }

    public final Object doInBackground(Object[] paramArrayOfObject)
    {
        return loadRecent();
    }

    public final void onPostExecute(Object paramObject)
    {
        ItemList localList = (ItemList)paramObject;
        if (this.screen != null)
            this.screen.onRecentLoaded(localList);
    }

    protected final void onPreExecute()
    {
        this.screen.showLoading();
    }
}
