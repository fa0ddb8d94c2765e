/*
 * Sends a stock action request for one stock off the UI thread, after removing that stock from the
 * application's local list. On a non-null result it toggles a flag when the request succeeded and
 * shows the title and message as a toast. It also broadcasts the REFRESH_INVIDUALSHARE action.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ActionResult;
import mobi.zenvitia.financial.types.StockItem;

final class ShareOrderTask extends AsyncTask {
    private Activity activity;
    private ImageView imageA;
    private ImageView imageB;
    private Foursquared appContext;
    private AppSettings service;
    private String action;
    private StockItem orderInfo;
    private boolean hasChanged = false;
    /**
     * placeOrder sleeps this many milliseconds before the request whenever the value is positive.
     */
    private long delayMillis = 1;

    public ShareOrderTask(Activity activity, String action, StockItem stock) {
        this.service = ((Foursquared) activity.getApplication()).getSession();
        this.appContext = ((Foursquared) activity.getApplication());
        this.action = action;
        this.orderInfo = stock;
        this.hasChanged = true;
        this.activity = activity;
        this.imageA = null;
        this.imageB = null;
    }

    private ActionResult placeOrder() {
        ActionResult result = null;
        try {
            if (delayMillis > 0L) {
                Thread.sleep(delayMillis);
            }
            // hasChanged starts true from the constructor, so on the first run the stock is
            // removed locally before the request. Only its code and market are copied for the
            // removal.
            if (this.hasChanged) {
                StockItem current = new StockItem();
                current.setCode(orderInfo.getCode());
                current.setMarket(orderInfo.getMarket());
                this.appContext.removeStock(current);
            }
            // Any exception here, including an interrupted sleep, leaves the result null.
            // onPostExecute then shows no toast and sends no broadcast.
            result = service.requestStockAction(this.action, orderInfo.getCode(), orderInfo.getMarket());
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final Object doInBackground(Object... args) {
        return placeOrder();
    }

    @Override
    public final void onPostExecute(Object object) {
        ActionResult result = (ActionResult) object;
        if (activity != null && result != null) {
            if (result.isSuccess()) {
                hasChanged = !hasChanged;
            }
            Toast.makeText(activity, String.valueOf(result.getTitle()) + result.getMessage(),
                    Toast.LENGTH_SHORT).show();

            Intent iv = new Intent("mobi.zenvitia.financiald.intent.action.REFRESH_INVIDUALSHARE");
            activity.sendBroadcast(iv);
        }
    }
}
