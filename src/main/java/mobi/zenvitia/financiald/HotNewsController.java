/*
 * Holds at most one hot news load task so an activity can start it, cancel it and re-attach to it.
 * isRunning only reports whether a task object is held. It stays true after the task finishes,
 * until cancel clears it.
 */
package mobi.zenvitia.financiald;

import java.util.HashSet;
import java.util.Set;

import mobi.zenvitia.financial.types.NewsItem;

final class HotNewsController {
    private HotNewsLoadTask task = null;
    private Set loadedIds = new HashSet();
    private String currentId;
    private NewsItem newsData = new NewsItem();

    public String getCurrentId() {
        return currentId;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    public void setNewsData(NewsItem newsData) {
        this.newsData = newsData;
    }

    /**
     * Redirects the held task's result to the given activity; with no task held it does nothing.
     */
    public final void attach(HotNewsActivity activity) {
        if (task != null) {
            task.setActivity(activity);
        }
    }

    public final void start(HotNewsActivity activity, String itemId) {
        task = new HotNewsLoadTask(activity, itemId);
        task.execute();
    }

    public final boolean isRunning() {
        return task != null;
    }

    public final void cancel() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }
}
