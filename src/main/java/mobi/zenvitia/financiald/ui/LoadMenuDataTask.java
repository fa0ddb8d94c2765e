/*
 * Fetches the information and record navigation groups in the background and flattens their tab
 * names into two lists held by the activity. It then opens the main menu with both lists, or asks
 * the activity to show its error. loadData writes into the activity's name lists on the worker
 * thread, and onPostExecute reads them on the UI thread after the worker has finished. Login,
 * server, dialog and I/O exceptions are printed and then dropped, so a failure shows up only as
 * empty lists.
 */
package mobi.zenvitia.financiald.ui;

import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.Iterator;

import mobi.zenvitia.financial.network.DialogMessage;
import mobi.zenvitia.financial.network.LoginException;
import mobi.zenvitia.financial.network.ServerException;
import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.NavTab;

/**
 * 加载菜单数据，并跳转到MainMenuActivity 。
 */

public final class LoadMenuDataTask extends AsyncTask
{

    private ItemList infoItems = null;
    private ItemList recordItems = null;

    /**
     * Each group is an ItemList of NavTab entries, and only the names are kept, in group order. If
     * the information request throws, the record groups are never requested.
     */
    private Void loadData()
    {
        try
        {
            infoItems = activity.dataSource.getInformationGroups();
            recordItems = activity.dataSource.getRecordGroups();
            Iterator it = infoItems.iterator();
            while (it.hasNext())
            {
                ItemList it1 = (ItemList)it.next();
                for (Object element : it1) {
                    NavTab nt = (NavTab) element;
                    activity.informationNames.add(nt.getName());
                }
            }
            it = recordItems.iterator();
            while (it.hasNext())
            {
                ItemList it1 = (ItemList)it.next();
                for (Object element2 : it1) {
                    NavTab nt = (NavTab) element2;
                    activity.recordNames.add(nt.getName());
                }
            }

        }
        catch (LoginException e)
        {
            e.printStackTrace();
        }
        catch (ServerException e)
        {
            e.printStackTrace();
        }
        catch (DialogMessage e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private ErrorActivity activity;

    public LoadMenuDataTask(ErrorActivity activity)
    {

        super();
        this.activity = activity;

    }

    @Override
    protected Object doInBackground(Object... params)
    {

        return loadData();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // Cleared before the branch, so the activity stops being marked as loading whichever path
        // runs.
        activity.loading = false;
        // Both lists need at least one name; if either list is empty, the error is shown instead
        // of the menu.
        if (activity.recordNames != null && activity.recordNames.size() > 0 && activity.informationNames != null
                && activity.informationNames.size() > 0)
        {
            Intent toLaunch = new Intent();
            toLaunch.putExtra("information", activity.informationNames);
            toLaunch.putExtra("records", activity.recordNames);
            toLaunch.setClass(activity, MainMenuActivity.class);
            activity.startActivity(toLaunch);

            // Finishing after the launch removes this activity from the back stack, so back from
            // the menu does not return here.
            activity.finish();
        }
        else
        {
            activity.showError();
        }
        super.onPostExecute(result);
    }

}
