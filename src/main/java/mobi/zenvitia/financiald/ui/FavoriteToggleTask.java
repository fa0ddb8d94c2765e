/*
 * Flips a stock's favorite status on the server off the UI thread and then updates the detail
 * screen. toggleFavorite reads the activity's favorite flag, chooses "delete" or "insert", stores
 * that in activity.action and sends it with the stock code and market. onPostExecute flips the
 * flag only when the server reports success. It then refreshes the favorite display, shows a toast
 * with the server's reply and broadcasts a refresh intent for the individual-share screens.
 */
package mobi.zenvitia.financiald.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ActionResult;
import mobi.zenvitia.financial.types.StockItem;
import mobi.zenvitia.financiald.Foursquared;

final class FavoriteToggleTask extends AsyncTask
{

    private StockDetailsActivity activity;

    private AppSettings dataService;

    private long delayMillis;
    
    private Foursquared app;

    public FavoriteToggleTask(StockDetailsActivity stockdetailsactivity)
    {
        activity = stockdetailsactivity;
        // A one-millisecond pause before the request, since toggleFavorite sleeps whenever this
        // value is positive.
        delayMillis = 1L;
        dataService =
           ((Foursquared)activity.getApplication()).getSession();
        app =
            ((Foursquared)activity.getApplication());
    }

    private ActionResult toggleFavorite()
    {
        ActionResult result = null;
        try
        {
            if (delayMillis > 0L)
            {
                Thread.sleep(delayMillis);
            }
           
            // A stock that is already a favorite is removed from the local store and the action
            // "delete" is sent; otherwise "insert" is sent.
            if (activity.favorite)
            {
                StockItem stock = new StockItem();
                stock.setCode(activity.stockCode);
                stock.setMarket(activity.marketType);
                // The local store loses the stock before the server is asked, whatever the server
                // then answers.
                app.removeStock(stock);
                activity.action = "delete";
            }
            else
            {
                activity.action = "insert";
            }
            result =
               dataService
                      .requestStockAction(activity.action, activity.stockCode,
                         activity.marketType);
        }
        catch (Exception exception)
        {

        }
        // Null on any exception; onPostExecute then does nothing, so the flag and the UI stay as
        // they were.
        return result;
    }

    public void onPreExecute()
    {

    }

    public Object doInBackground(Object[] params)
    {
        return toggleFavorite();
    }

    public void onPostExecute(Object obj)
    {
        ActionResult result = (ActionResult)obj;
        if (activity != null && result != null)
        {
            if (result.isSuccess())
            {
                // The flag changes only on success, but a failed result still refreshes the UI and
                // shows the server's title and message.
                activity.favorite = !activity.favorite;
            }
            // Reflect this change on activity's UI.
            activity.refreshFavoriteState();
            // The toast text is the title followed directly by the message, with no separator
            // between them.
            Toast
                    .makeText(
                              activity,
                              (new StringBuilder(String.valueOf(result.getTitle()))).append(
                                                                                result.getMessage()).toString(), Toast.LENGTH_SHORT)
                    .show();
            Intent intent = new Intent("mobi.zenvitia.financiald.intent.action.REFRESH_INVIDUALSHARE");
            activity.sendBroadcast(intent);
        }
    }
}
