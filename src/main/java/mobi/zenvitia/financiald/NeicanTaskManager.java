package mobi.zenvitia.financiald;

import java.util.HashSet;
import java.util.Set;

import mobi.zenvitia.financial.types.StockInfo;

/**
 * Holds at most one NeicanLoadTask for the activity along with the current keyword and stock info.
 */
final class NeicanTaskManager {
	private NeicanActivity activity;
	private NeicanLoadTask task;
	private String keyword;
	private StockInfo info;
	private Set seenItems;

	public NeicanTaskManager(NeicanActivity activity) {
		this.activity = activity;
		this.info = new StockInfo();
		task = null;
		this.seenItems = new HashSet();
	}

	public final String getKeyword() {
		return this.keyword;
	}

	public final void setKeyword(String value) {
		this.keyword = value;
	}

	public final void setInfo(StockInfo info) {
		this.info = info;
	}
	/**
	 * Attach an activity to the task.
	 */
	public final void attachActivity(NeicanActivity activity) {
		// Rebinding matters after a configuration change; with no task it does nothing.
		if (task != null) {
			task.setActivity(activity);
		}
	}

	/**
	 * Starts a new task with the given arguments.
	 */
	public final void startTask(NeicanActivity activity,String itemId) {
		// Replaces the reference without cancelling any task already running, so an earlier one
		// can still finish.
		task = new NeicanLoadTask(this.activity, activity, itemId);
		task.execute();
	}

	/**
	 * @return true if we are currently running a task.
	 */
	public final boolean isRunning() {
		// True until cancelTask runs, even after the task finished, since nothing else clears the
		// field.
		return (task != null);
	}

	/**
	 * Cancel an in-progress task if it is running.
	 */
	public final void cancelTask() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}
}
