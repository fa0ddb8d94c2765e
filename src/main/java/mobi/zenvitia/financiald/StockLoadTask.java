/*
 * Fetches one stock's data off the UI thread and shows it on MystockwithScrollActivity. The
 * session comes from host's application, while the stock code, market and progress views come from
 * screen. loadF10 returns a list of pages, or null after any exception. onPostExecute either hands
 * the pages to screen.f10Loader and shows the first one, or leaves a no-data or failure message in
 * progressText.
 */
package mobi.zenvitia.financiald;

import android.os.AsyncTask;
import android.view.View;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ItemList;

public final class StockLoadTask extends AsyncTask
{
    private long delayMillis;
    private Exception error;
    private MystockwithScrollActivity host;
    private AppSettings api;
    private MystockwithScrollActivity screen;

    public StockLoadTask(MystockwithScrollActivity screen, MystockwithScrollActivity host)
    {
        this.error = null;
        this.screen = screen;
        this.host = host;
        this.delayMillis = 0L;
        this.api = ((Foursquared)host.getApplication()).getSession();
    }

    private ItemList loadF10()
    {
		ItemList result = null;
		
		try
		{
			// The sleep runs only for a positive delayMillis; the constructor starts it at 0.
			long time = this.delayMillis;
			
			if(time > 0L)
				Thread.sleep(time);

			String stockcode = screen.stockCode;
			String stockmarket = screen.stockMarket;
			result = api.getStockData(stockcode, stockmarket);
		} catch (Exception e) {
			error = e;
		}
		return result;
    }

    public final Object doInBackground(Object[] params)
    {
        return loadF10();
    }

    public final void onPostExecute(Object result)
    {
        ItemList pages = (ItemList)result;
        if ((pages != null) && (pages.size() > 0) && (((ItemList)pages.get(0)).size() > 0))
        {
            for (int i = 0; ; i++)
            {
                if (i >= ((ItemList)pages.get(0)).size())
                    break;
            }
        }
        // An empty page list counts like null: with no recorded exception, progressText shows
        // no_data, otherwise loading_data_failured. progressText stays visible in both cases to
        // carry that message.
        if ((pages != null) && (pages.size() > 0))
        {
            this.screen.outerProgress.setVisibility(View.GONE);
            this.screen.progressText.setVisibility(View.GONE);
            this.screen.f10Loader.addItems(pages);

            // Only the first page is rendered directly; the full list has already been given to
            // f10Loader.
            ItemList curItemList = (ItemList) pages.get(0);
            MystockwithScrollActivity.showF10Content(this.screen, curItemList);

            this.screen.f10Loader.cancelLoad();
        }
        else if (this.error == null)
        {
            this.screen.progressText.setText(R.string.no_data);
            this.screen.outerProgress.setVisibility(View.GONE);
        }
        else
        {
            this.screen.progressText.setText(R.string.loading_data_failured);
            this.screen.outerProgress.setVisibility(View.GONE);
        }
    }

    public final void onPreExecute()
    {
        this.screen.outerProgress.setVisibility(View.VISIBLE);
    }
}
