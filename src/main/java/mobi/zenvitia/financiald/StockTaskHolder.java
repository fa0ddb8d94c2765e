package mobi.zenvitia.financiald;

import java.util.HashSet;
import java.util.Set;

import mobi.zenvitia.financial.types.ItemList;

/**
 * Holds one add-or-delete task for a stock code, name and type; only the task reference changes
 * after construction.
 */
final class StockTaskHolder
{
    private AddOrDeleteTask task;
    private Set pending;
    private AddOrDeletProcessActivity activity;
    private String code;
    private String name;
    private int type;
    private ItemList items;

    public StockTaskHolder(AddOrDeletProcessActivity activity, String code, String name, int type)
    {
        this.activity = activity;
        this.items = new ItemList();
        this.task = null;
        this.pending = new HashSet();
        this.code = code;
        this.name = name;
        this.type = type;

    }

    /**
     * Cancelling clears the reference, so a second call does nothing.
     */
    public final void cancelTask()
    {
        if (this.task != null) {
            this.task.cancel(true);
            this.task = null;
        }
    }

    /**
     * Replaces any earlier task without cancelling it; call cancelTask first if only one should
     * run.
     */
    public final void startTask(AddOrDeletProcessActivity pActivity)
    {
        this.task = new AddOrDeleteTask(activity, pActivity, code, name, type);
        this.task.execute(new Void[0]);
    }
}
