/*
 * Keeps the paging position, the accumulated items and at most one MystockListLoadTask for
 * MystockwithScrollActivity. getPageKey joins page and pageSize with a comma, so page 20 with size
 * 10 gives "20,10".
 */
package mobi.zenvitia.financiald;

import java.util.HashSet;
import java.util.Set;

import mobi.zenvitia.financial.types.ItemList;

final class MystockTaskManager {
	private MystockwithScrollActivity activity;
	private MystockListLoadTask task;
	private int page;
	/**
	 * Stays 0 until resetPageSize sets it to 10, so a key built before that call is "0,0".
	 */
	private int pageSize;
	private ItemList items;
	private Set seenItems;

	public MystockTaskManager(MystockwithScrollActivity activity) {
		this.activity = activity;
		this.items = new ItemList();
		task = null;
		this.seenItems = new HashSet();
	}

	public final String getPageKey() {
		return new StringBuilder(String.valueOf(this.page)).append(",")
				.append(this.pageSize).toString();
	}

	public final void setPage(int value) {
		this.page = value;
	}

	public final void addItems(ItemList items) {
		// Appends to the accumulated list; duplicates are kept as they come.
		this.items.addAll(items);
	}

	/**
	 * Starts a new task with the given arguments.
	 */
	public final void startTask(MystockwithScrollActivity activity,
			String pageKey) {
		// Any earlier task reference is overwritten without being cancelled.
		task = new MystockListLoadTask(this.activity, activity, pageKey);
		task.execute(new Void[0]);
	}

	public final ItemList getItems() {
		return this.items;
	}

	/**
	 * @return true if we are currently running a task.
	 */
	public final boolean isRunning() {
		// True from startTask until cancelTask; nothing in this class clears task when a run ends
		// by itself.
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

	public final int getPage() {
		return this.page;
	}

	public final int getPageSize() {
		return this.pageSize;
	}

	public final void resetPageSize() {
		pageSize = 10;
	}
}
