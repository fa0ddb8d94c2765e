package mobi.zenvitia.financiald;

import java.util.HashSet;
import java.util.Set;

import mobi.zenvitia.financial.types.ItemList;

/**
 * Controller used by MystockwithScrollActivity that keeps the loaded items
 * and the running load task.
 */
final class MystockF10Loader {
    
    private Set ids;
    private StockLoadTask loadTask;
    private ItemList items;
    private MystockwithScrollActivity activity;

    public MystockF10Loader(MystockwithScrollActivity activity) {
        this.activity = activity;
        this.items = new ItemList();
        this.loadTask = null;
        this.ids = new HashSet();
    }

    /**
     * Add additional items to the current result set.
     */
    public void addItems(ItemList items) {
    	// Appends to the held items; nothing is cleared here.
    	this.items.addAll(items);
    }

    /**
     * Start a new load task.
     */
    public void startLoad(MystockwithScrollActivity activity) {
        // Replaces any earlier task without cancelling it.
        loadTask = new StockLoadTask(this.activity, activity);
        loadTask.execute(new Void[] { });
    }

    /**
     * Stays true after the task ends, because only cancelLoad clears the reference.
     */
    public boolean isLoading() {
        return loadTask != null;
    }

    /**
     * Cancel any outstanding load request.
     */
    public void cancelLoad() {
        if (loadTask != null) {
        	loadTask.cancel(true);
        	loadTask = null;
        }
    }

}
