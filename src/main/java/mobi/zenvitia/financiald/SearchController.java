/*
 * Keeps one search screen's paging state: results gathers every page handed to addResults, page
 * and pageSize describe the request position, and searchTask holds the SearchTask from the latest
 * startSearch. The task receives both the controller's own activity and the target passed in,
 * together with the stored search type and key.
 */
package mobi.zenvitia.financiald;

import java.util.HashSet;
import java.util.Set;

import mobi.zenvitia.financial.types.ItemList;

/**
 * Paging state of the search screen's results: the pages loaded so far and the running search. A
 * non-null task counts as searching until cancelSearch.
 */
public final class SearchController
{
    private int page;
    private int pageSize;
    private SearchActivity activity;
    private ItemList results;
    private SearchTask searchTask;
    private Set seenKeys;
    private String searchKey;
    private String searchType;

    public SearchController(SearchActivity activity, String searchKey, String searchType)
    {
        this.activity = activity;
        this.results = new ItemList();
        this.searchTask = null;
        this.seenKeys = new HashSet();
        this.searchKey = searchKey;
        this.searchType = searchType;
    }

    /**
     * Joins page and pageSize with a comma; for example, page 2 after resetPageSize gives "2,10".
     * A fresh controller gives "0,0", since both start at zero.
     */
    public final String describePage()
    {
        return new StringBuilder(String.valueOf(this.page)).append(",").append(this.pageSize).toString();
    }

    public final void setPage(int page)
    {
        this.page = page;
    }

    public final void addResults(ItemList items)
    {
        this.results.addAll(items);
    }

    /**
     * With no task stored, this is a no-op.
     */
    public final void attachActivity(SearchActivity target)
    {
        if (this.searchTask != null)
            this.searchTask.setActivity(target);
    }

    public final void startSearch(SearchActivity target, String pageKey, long delayMs)
    {
        this.searchTask = new SearchTask(this.activity, target, pageKey, this.searchType, this.searchKey, delayMs);
        this.searchTask.execute(new Void[0]);
    }

    public final ItemList getResults()
    {
        return this.results;
    }

    public final boolean isSearching()
    {
        return this.searchTask != null;
    }

    public final void cancelSearch()
    {
        if (this.searchTask != null)
        {
            // cancel(true) may interrupt the background thread; the reference is cleared so
            // isSearching turns false at once.
            this.searchTask.cancel(true);
            this.searchTask = null;
        }
    }

    public final int getPage()
    {
        return this.page;
    }

    public final int getPageSize()
    {
        return this.pageSize;
    }

    /**
     * pageSize stays 0 until this is called; it then holds 10.
     */
    public final void resetPageSize()
    {
        this.pageSize = 10;
    }
}
