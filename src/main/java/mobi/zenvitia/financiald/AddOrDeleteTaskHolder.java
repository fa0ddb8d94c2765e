/*
 * Wraps one background add-or-delete task built from the activity, user id, link ids and type
 * given at construction. startTask builds a fresh task on each call and runs it, and cancelTask
 * interrupts the task it holds and clears the reference, so a second cancel does nothing.
 */
package mobi.zenvitia.financiald;

import java.util.HashSet;
import java.util.Set;

import mobi.zenvitia.financial.types.ItemList;

/**
 * Holds one add-or-delete task for a user id, favourite ids and type; only the task reference
 * changes after construction.
 */
final class AddOrDeleteTaskHolder
{
    private AddOrDeleteTask task;
    private Set pending;
    private AddOrDeletProcessActivity activity;
    private String userId;
    private String linkIds;
    private int type;
    private ItemList items;

    public AddOrDeleteTaskHolder(AddOrDeletProcessActivity activity, String userId, String linkIds, int type)
    {
        this.activity = activity;
        this.items = new ItemList();
        this.task = null;
        this.pending = new HashSet();
        this.userId = userId;
        this.linkIds = linkIds;
        this.type = type;

    }

    public final void cancelTask()
    {
        if (this.task != null) {
            this.task.cancel(true);
            this.task = null;
        }
    }

    public final void startTask(AddOrDeletProcessActivity pActivity)
    {
        // A second call overwrites the reference without cancelling the earlier task, so
        // cancelTask reaches only the newest one.
        this.task = new AddOrDeleteTask(activity, pActivity, userId, linkIds, type);
        this.task.execute(new Void[0]);
    }
}
