/*
 * Loads one page of detail rows for a stock and passes the result to the activity's showDetails.
 * The page is identified by a page key such as "0,10" from ListPager. Unlike the other loaders, it
 * keeps the exception from a failed fetch. onPostExecute can then show a load-failed message
 * instead of the plain no-data message.
 */
package mobi.zenvitia.financiald.ui;

import android.os.AsyncTask;
import android.view.View;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financiald.Foursquared;
import mobi.zenvitia.financiald.R;

public final class StockDetailLoader extends AsyncTask {
   private IndividualStockDetailActivity activity;

   /**
    * Cursor string of the form "begin,end", passed unchanged to fetchStockDetails.
    */
   private String pageKey;

   private IndividualStockDetailActivity stockActivity;

   private Exception error = null;

   private long delayMillis;

   private AppSettings dataService;

   public StockDetailLoader(IndividualStockDetailActivity activity,
                            IndividualStockDetailActivity owner,
                            String pageKey) {
      this.activity = activity;
      this.stockActivity = owner;
      this.pageKey = pageKey;
      this.delayMillis = 0L;
      dataService = ((Foursquared)stockActivity.getApplication()).getSession();
   }


   /**
    * Fetches quotation data for the stock from a web service.
    */
   private ItemList fetchDetails() {
      ItemList sts = null;

      try {
         if (delayMillis > 0) {
            Thread.sleep(delayMillis);
         }

         ((Foursquared)stockActivity.getApplication()).getNeicanTag();
         sts =
            dataService.fetchStockDetails(pageKey, activity.stockCode,
                          activity.marketType);
      } catch (Exception ex) {
         // Kept so that onPostExecute can tell a thrown failure apart from a null reply; sts stays
         // null in both cases.
         error = ex;
      }
      return sts;
   }

   @Override
   public void onPreExecute() {
   }

   @Override
   public Object doInBackground(Object... args) {

      return fetchDetails();
   }

   @Override
   public void onPostExecute(Object results) {
      // Call activity back with parsed quotation results.
      ItemList sts = (ItemList) results;

      if (sts != null && sts.size() > 0 && ((ItemList)sts.get(0)).size()>0) {
         for (int i = 0; i < ((ItemList)sts.get(0)).size(); i++) {
         }
      }
      if (sts != null) {
         // Any non-null result, even an empty list, goes to showDetails; only null switches to the
         // empty layout.
         activity.showDetails(sts);
      } else if (sts == null) {
         activity.emptyLayout.setVisibility(View.VISIBLE);
         activity.emptyProgress.setVisibility(View.GONE);

         // A null reply with no exception means the server had nothing to return; a recorded
         // exception means the request failed.
         if (error == null) {
            activity.emptyText.setText(R.string.no_data);
         } else {
            activity.emptyText.setText(R.string.loading_data_failured);
         }
      }

   }

}
