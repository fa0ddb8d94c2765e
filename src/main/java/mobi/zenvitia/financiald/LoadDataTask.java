/*
 * Fetches the information and record tab groups from the app settings at startup and routes to the
 * main menu or to an error screen. In the background, the name of every tab in every information
 * group goes into the activity's pendingRequests, and every record tab name goes into
 * completedRequests. On completion, MainMenuActivity starts with both collections as extras only
 * when both are non-null and non-empty; otherwise ErrorActivity starts. The loading activity
 * finishes in either case.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.Iterator;

import mobi.zenvitia.financial.network.DialogMessage;
import mobi.zenvitia.financial.network.ServerException;
import mobi.zenvitia.financial.network.LoginException;
import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.NavTab;
import mobi.zenvitia.financiald.ui.ErrorActivity;
import mobi.zenvitia.financiald.ui.MainMenuActivity;

public final class LoadDataTask extends AsyncTask
{
    private ItemList informationGroups;
    private ItemList recordGroups;
    private LoadingActivity activity;

    public LoadDataTask(LoadingActivity activity)
    {
        this.informationGroups = null;
        this.recordGroups = null;
        this.activity = activity;
    }

    private Void loadData()
    {
        try
        {
            this.informationGroups = this.activity.appSettings.getInformationGroups();
            this.recordGroups = this.activity.appSettings.getRecordGroups();
            // Each group is itself an ItemList of NavTab entries, and the names are flattened into
            // one collection in group order.
            for (Iterator groups = this.informationGroups.iterator(); groups.hasNext(); )
            {
                Iterator tabs = ((ItemList)groups.next()).iterator();
                while (tabs.hasNext())
                {
                    NavTab tab = (NavTab)tabs.next();
                    this.activity.pendingRequests.add(tab.getName());
                }
            }
            for (Iterator groups = this.recordGroups.iterator(); groups.hasNext(); )
            {
                Iterator tabs = ((ItemList)groups.next()).iterator();
                while (tabs.hasNext())
                {
                    NavTab tab = (NavTab)tabs.next();
                    this.activity.completedRequests.add(tab.getName());
                }
            }
            return null;
        }
        catch (LoginException e)
        {
            e.printStackTrace();
            return null;
        }
        catch (ServerException e)
        {
            e.printStackTrace();
            return null;
        }
        catch (DialogMessage e)
        {
            e.printStackTrace();
            return null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    protected final Object doInBackground(Object[] params)
    {
        return loadData();
    }

    protected final void onPostExecute(Object result)
    {
        this.activity.enabled = false;
        // For example, three information tabs and no record tabs fail this check and lead to
        // ErrorActivity.
        if ((this.activity.completedRequests != null) && (this.activity.completedRequests.size() > 0) && (this.activity.pendingRequests != null) && (this.activity.pendingRequests.size() > 0))
        {
            Intent intent = new Intent();
            intent.putExtra("information",this.activity.pendingRequests);
            intent.putExtra("records", this.activity.completedRequests);
            intent.setClass(this.activity, MainMenuActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
        else
        {
            this.activity.startActivity(new Intent(this.activity, ErrorActivity.class));
            this.activity.finish();
        }
        super.onPostExecute(result);
    }
}
