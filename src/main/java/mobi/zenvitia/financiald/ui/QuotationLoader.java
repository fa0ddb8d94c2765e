/*
 * Fetches the quotation for the activity's stock code and market in the background and passes a
 * non-null result to showQuote. The data service comes from the application session when the
 * loader is built. A failed or empty fetch leaves the screen untouched.
 */
package mobi.zenvitia.financiald.ui;

import android.os.AsyncTask;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.StockItem;
import mobi.zenvitia.financiald.Foursquared;

/**
 * Performs a web service call to get quotation data.
 * <p>
 * When finished, updates the view with the results.
 */
public final class QuotationLoader extends AsyncTask {
   private AppSettings dataService;

   private QuotationActivity activity;

   /**
    * Returned by fetchQuotation even when the fetch throws, in which case it is still null.
    */
   private StockItem quotation;

   private QuotationActivity quotationActivity;

   private Exception error = null;

   private long delayMillis;


   public QuotationLoader(QuotationActivity activity, QuotationActivity list)
    {
      this.activity = activity;
      this.quotationActivity = list;

      this.delayMillis = 0L;

      this.dataService = ((Foursquared) quotationActivity.getApplication()).getSession();
   }


  
   private StockItem fetchQuotation() {
     

      try {
         if (delayMillis > 0) {
            Thread.sleep(delayMillis);
         }

         quotationActivity.getApplication();
         // Any exception, including an interrupted sleep, is dropped, and the method returns the
         // field as it stands.
         quotation = dataService.fetchQuotation(activity.stockCode, activity.stockMarket);
      } catch (Exception ex) {
      }

      return quotation;
   }


   @Override
   public void onPreExecute() {
   }


   @Override
   public Object doInBackground(Object... args) {
      return fetchQuotation();
   }


   @Override
   public void onPostExecute(Object results) {
      // Call activity back with parsed quotation results.
      StockItem quotation = (StockItem) results;

      
      if (quotation != null) {
         quotationActivity.showQuote(quotation);
      }
   }
}
