package mobi.zenvitia.financiald;

import android.os.AsyncTask;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.NewsItem;

/**
 * Fetches the hot news article of one id off the UI thread and passes it to
 * HotNewsActivity.onNewsLoaded.
 */
final class HotNewsLoadTask extends AsyncTask {
    private HotNewsActivity activity;
    private AppSettings service;
    private String itemId;
    private Exception error = null;

    public HotNewsLoadTask(HotNewsActivity activity, String itemId) {
        this.activity = activity;
        this.service = ((Foursquared) activity.getApplication()).getSession();
        this.itemId = itemId;
    }

    private NewsItem loadNews() {
        NewsItem news = null;

        try {
            news = service.getHotNews(itemId);
        } catch (Exception e) {
            // On failure the result is null; the error is stored but onNewsLoaded still gets called
            // with null.
            error = e;
            news = null;
        }

        return news;
    }

    /**
     * Lets a recreated activity take over delivery of the result.
     */
    public final void setActivity(HotNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final Object doInBackground(Object... args) {
        return loadNews();
    }

    @Override
    public final void onPostExecute(Object result) {
        NewsItem news = (NewsItem) result;
        // A null activity skips the display, so a detached screen is not touched.
        if (activity != null) {
            activity.onNewsLoaded(news);
        }
    }
}
