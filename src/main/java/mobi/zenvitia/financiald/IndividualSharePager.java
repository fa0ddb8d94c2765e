/*
 * Keeps paging state and the current load task for the share list. startLoad creates and runs a
 * new IndividualShareLoadTask. isLoading is true for as long as a task reference is held, and only
 * cancelLoad clears it, so a finished task still counts as loading until it is cancelled.
 * detachTask stops a running task from touching the UI, and addItems appends pages to the held
 * list.
 */
package mobi.zenvitia.financiald;

import java.util.HashSet;
import java.util.Set;

import mobi.zenvitia.financial.types.ItemList;

final class IndividualSharePager
{
    private int page;
    private int pageSize;
    private IndividualShareListActivity activity;
    private IndividualShareLoadTask task;
    private ItemList items;
    private Set listeners;

    public IndividualSharePager(IndividualShareListActivity activity)
    {
        this.activity = activity;
        this.items = new ItemList();
        this.task = null;
        this.listeners = new HashSet();
    }
    public final String describe()
    {
        // The result has the form "page,size", for example "0,50" after resetPage and
        // setDefaultPageSize.
        return this.page + "," + this.pageSize;
    }

    public final void startLoad(IndividualShareListActivity target, String keyword, long delayMs)
    {
        this.task = new IndividualShareLoadTask(this.activity, target, keyword, delayMs);
        this.task.execute();
    }

    public final boolean isLoading()
    {
        return this.task != null;
    }
    public final void cancelLoad()
    {
        if (this.task != null)
        {
            this.task.cancel(true);
            this.task = null;
        }
    }
    public final void detachTask()
    {
        if (this.task != null)
            this.task.detachActivity();
    }
    public final void resetPage()
    {
        this.page = 0;
    }
    public final void setDefaultPageSize()
    {
        this.pageSize = 50;
    }
    public final void addItems(ItemList newItems)
    {
        this.items.addAll(newItems);
    }
    public final ItemList getItems()
    {
        return this.items;
    }

}
