/*
 * Performs a watch-list action, named by the activity's optionTag, for its stock code and market
 * off the UI thread after a one-second pause. A "delete" first removes the stock from the
 * application's local list, then the session sends the action. For a non-null result the UI thread
 * does four things: it flips inWatchlist on success and refreshes the option texts; it toasts the
 * server's title and message; it sends message 100 to the activity's handler; and it broadcasts an
 * individual-share refresh.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ActionResult;
import mobi.zenvitia.financial.types.StockItem;

final class MystockwithScrollActionTask extends AsyncTask<Void ,Void, ActionResult> {
	private MystockwithScrollActivity activity;
	/**
	 * Pause in milliseconds before the request; 1000 gives a one-second sleep, and zero or less
	 * skips it.
	 */
	private long delay;
	private AppSettings service;
	private Foursquared app;
	/**
	 * Holds the exception from doRequest; a failed request returns null, which onPostExecute
	 * ignores.
	 */
	private Exception error = null;
	
    public MystockwithScrollActionTask(MystockwithScrollActivity activity) {
        super();
        this.activity = activity;
        this.delay = 1000L;
        this.service = ((Foursquared) activity.getApplication()).getSession();
        this.app = (Foursquared) activity.getApplication();
    }
    
    private ActionResult doRequest() {
        try {
            if (delay > 0) {
                Thread.sleep(delay);
            }
            ActionResult result = null;
            // The local removal happens before the server request and does not depend on its
            // outcome.
            if ("delete".equals(activity.optionTag)) {
            	StockItem item = new StockItem();
            	item.setCode(activity.stockCode);
            	item.setMarket(activity.stockMarket);
            	app.removeStock(item);
            }            
            // optionTag, code and market are read only after the pause, so changes made during the
            // sleep are the ones sent.
            result = service.requestStockAction(activity.optionTag,
                                                activity.stockCode,
                                                activity.stockMarket);
            return result;
        } catch (Exception ex) {
            error = ex;
            return null;
        }
    }	
	@Override
	protected ActionResult doInBackground(Void... params) {
		ActionResult result = doRequest();  
        return result;
	}

	@Override
    protected void onPostExecute(ActionResult result) {
		if(activity != null && result != null) {
            if (result.isSuccess()) {
                // The flag is toggled rather than set, so each successful action flips watch-list
                // membership once.
                activity.inWatchlist = !activity.inWatchlist;                
          }
            activity.updateOptionTexts();
            Toast.makeText(activity, result.getTitle() + result.getMessage(), Toast.LENGTH_SHORT).show();
            
            Message message = new Message();
            message.what = 100;
            activity.messageHandler.sendMessage(message);
            
            Intent intent = new Intent();
            intent.setAction("mobi.zenvitia.financiald.intent.action.REFRESH_INVIDUALSHARE");
            activity.sendBroadcast(intent);
        }
    }

	@Override
	protected void onPreExecute() {
		
	}
}
