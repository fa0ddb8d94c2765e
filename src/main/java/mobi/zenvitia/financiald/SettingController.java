/*
 * Does the same paging bookkeeping as SearchController, for SettingActivity: results gathers added
 * pages, and searchTask holds the TabListLoadTask from the latest startSearch, built with the mode
 * fixed at construction. isSearching stays true until cancelSearch clears it.
 */
package mobi.zenvitia.financiald;

import java.util.HashSet;
import java.util.Set;

import mobi.zenvitia.financial.types.ItemList;

final class SettingController {
	private int page;
	private int pageSize;
	private ItemList results;
	private TabListLoadTask searchTask;
	private Set seenKeys;
	private int mode;

	public SettingController(int mode) {
		this.results = new ItemList();
		this.searchTask = null;
		this.seenKeys = new HashSet();
		this.mode = mode;
	}

	/**
	 * For example, page 0 after resetPage and pageSize 10 after resetPageSize give "0,10".
	 */
	public final String describePage() {
		return new StringBuilder(String.valueOf(this.page)).append(",")
				.append(this.pageSize).toString();
	}

	public final void addResults(ItemList items) {
		this.results.addAll(items);
	}

	public final void attachActivity(SettingActivity activity) {
		if (this.searchTask != null)
			this.searchTask.attachActivity(activity);
	}

	public final void startSearch(SettingActivity activity,
			String query, long delay) {
		this.searchTask = new TabListLoadTask(activity, query,
				delay, this.mode);
		this.searchTask.execute(new Void[0]);
	}

	public final ItemList getResults() {
		return this.results;
	}

	public final boolean isSearching() {
		return this.searchTask != null;
	}

	public final void cancelSearch() {
		if (this.searchTask != null) {
			// The reference is cleared after cancel(true) so isSearching turns false at once; with
			// no task stored, cancelSearch is a no-op.
			this.searchTask.cancel(true);
			this.searchTask = null;
		}
	}

	public final void resetPage() {
		this.page = 0;
	}

	public final void resetPageSize() {
		this.pageSize = 10;
	}
}
