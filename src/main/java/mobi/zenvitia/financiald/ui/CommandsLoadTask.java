/*
 * Loads the comment list for one stock off the UI thread and puts it into the commands activity's
 * summary view and list adapter. The constructor takes the data service from the application
 * session. doInBackground calls the service with the activity's stock code and market type.
 * onPostExecute either fills the views or shows the no-data text. The empty layout is made visible
 * before the request starts and is hidden only when a result arrives.
 */
package mobi.zenvitia.financiald.ui;

import android.os.AsyncTask;
import android.view.View;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financiald.Foursquared;
import mobi.zenvitia.financiald.R;

public final class CommandsLoadTask extends AsyncTask {
   private IndividualStockCommandsActivity activity;

   private AppSettings dataService;

   private IndividualStockCommandsActivity commandsActivity;

   private Exception error = null;

   private long delayMillis;

   public CommandsLoadTask(IndividualStockCommandsActivity activity, 
                      IndividualStockCommandsActivity owner) {
  
      this.activity = activity;
      this.commandsActivity = owner;
     
      // Zero means fetchCommands skips the sleep and calls the service at once.
      this.delayMillis = 0L;
      dataService = ((Foursquared)commandsActivity.getApplication()).getSession();
   }

   /**
    * Any exception, including an interrupted sleep, leaves sts null, so onPostExecute shows the
    * same no-data text for a failure as for an empty reply.
    */
   private ItemList fetchCommands() {
      ItemList sts = null;
      try {
         if (delayMillis > 0) {
            Thread.sleep(delayMillis);
         }

         sts =
            dataService.fetchCommands(activity.stockCode, activity.marketType);
      } catch (Exception ex) {

      }
      return sts;
   }

   @Override
   public void onPreExecute() {
      activity.emptyLayout.setVisibility(View.VISIBLE);
   }

   @Override
   public Object doInBackground(Object... args) {
      return fetchCommands();
   }

   @Override
   public void onPostExecute(Object results) {
      // Call activity back with parsed quotation results.
  
      ItemList comments = (ItemList) results;
      if (comments != null) {      
         activity.emptyLayout.setVisibility(View.GONE);
         activity.summaryView.setData(comments);
         // Only the first element of the result, cast to ItemList, goes to the list adapter; the
         // summary view gets the whole result.
         activity.listAdapter.setComments((ItemList)comments.get(0));
         activity.listAdapter.notifyDataSetChanged();
         activity.summaryView.refresh();

      } else if (comments == null) {
         activity.emptyLayout.setVisibility(View.VISIBLE);
         activity.emptyProgress.setVisibility(View.GONE);
         activity.emptyText.setText(R.string.no_data);
      }

   }

}
