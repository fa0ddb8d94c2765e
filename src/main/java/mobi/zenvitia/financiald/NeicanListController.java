package mobi.zenvitia.financiald;

import java.util.HashSet;
import java.util.Set;

import mobi.zenvitia.financial.types.ItemList;

/**
 * Controller used by NeicanListActivity that keeps the loaded items, the
 * paging state and the running load task.
 */
final class NeicanListController {
    
    private Set ids;
    private NeicanListLoadTask loadTask;
    private ItemList items;
    private NeicanListActivity activity;
    /**
     * page and pageSize start at 0 until set; resetPageSize sets the size to 10.
     */
    private int page;
    private int pageSize;

    public NeicanListController(NeicanListActivity activity) {
        this.activity = activity;
        this.items = new ItemList();
        this.loadTask = null;
        this.ids = new HashSet();
    }

    /**
     * @return The current page and page size as "page,pageSize".
     */
    public String toPagingKey() {
        // For example, page 2 with size 10 gives "2,10".
        return "" + page + "," + pageSize;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Add additional items to the current result set.
     */
    public void addItems(ItemList items) {
        // Appends only; items are never cleared in this class, so repeated loads accumulate.
        this.items.addAll(items);
    }

    public void attachActivity(NeicanListActivity activity) {
        // Hands a running task the new activity; with no task, nothing happens.
        if (this.loadTask != null) {
            this.loadTask.setHost(activity);
        }
    }

    /**
     * Start a new load task for the given label.
     */
    public void load(NeicanListActivity activity, String labelId, long delay) {
        // A previous task is replaced without being cancelled; call cancelLoad first so two loads
        // cannot run together.
        this.loadTask = new NeicanListLoadTask(this.activity, activity, labelId, delay);
        this.loadTask.execute();
    }

    /**
     * @return The current items result set.
     */
    public ItemList getItems() {
        return this.items;
    }

    public boolean isLoading() {
        // Stays true after a task completes, since only cancelLoad clears loadTask.
        return this.loadTask != null;
    }

    /**
     * Cancel any outstanding load request.
     */
    public void cancelLoad() {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return this.pageSize;
    }
    
    public void resetPageSize() {
        this.pageSize = 10;
    }
}
