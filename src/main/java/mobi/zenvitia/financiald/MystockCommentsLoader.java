/*
 * Keeps an ItemList of loaded comments and a reference to the current MystockCommentsLoadTask.
 * start creates and runs a new task, and cancel stops the held task and drops it.
 */
package mobi.zenvitia.financiald;

import java.util.HashSet;
import java.util.Set;

import mobi.zenvitia.financial.types.ItemList;

/**
 * Owns the loaded comments for the scroll screen and the load task that fills it.
 */
final class MystockCommentsLoader {
    private MystockCommentsLoadTask task;
    private MystockwithScrollActivity activity;
    private ItemList data;
    private Set loadedSet;

    public MystockCommentsLoader(MystockwithScrollActivity activity) {
        this.activity = activity;
        this.data = new ItemList();
        this.task = null;
        this.loadedSet = new HashSet();
    }

    public final void cancel() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    public final void addAll(ItemList items) {
        data.addAll(items);
    }

    public final void start(MystockwithScrollActivity activity) {
        // The activity passed to the constructor goes first and the argument second. start does
        // not cancel an earlier task, so call cancel first if only one should run.
        task = new MystockCommentsLoadTask(this.activity, activity);
        task.execute(new Void[]{});
    }
}
