package mobi.zenvitia.financiald;

import mobi.zenvitia.financial.types.ItemList;

/**
 * Paging state of the search-result list: the pages loaded so far and the running task. The page
 * is an item offset that grows by pageSize; a non-null task counts as loading until cancelLoad.
 */
final class PagedSearchState {
	private ItemList items;
	private PagedSearchTask task;
	private String key;
	private String type;
	private int page;
	private int pageSize;

	/**
	 * page and pageSize start at 0. pageSize stays 0 until resetPageSize, so toKey gives "0,0"
	 * until then.
	 */
	public PagedSearchState(SearchAndShowListActivity activity, String key, String type) {
		this.items = new ItemList();
		this.key = key;
		this.type = type;
	}

	/** For example page 20 and size 10 give "20,10". */
	public final String toKey() {
		return page + "," + pageSize;
	}

	public final void setPage(int page) {
		this.page = page;
	}

	public final void addItems(ItemList data) {
		items.addAll(data);
	}

	/**
	 * With no task, nothing is attached.
	 */
	public final void attachActivity(SearchAndShowListActivity activity) {
		if (task != null) {
			task.attachActivity(activity);
		}
	}

	/**
	 * The page key is passed in, not taken from toKey. type and key come from this state. A task
	 * already held is replaced without cancel.
	 */
	public final void startLoad(SearchAndShowListActivity current, String pageKey, long delay) {
		task = new PagedSearchTask(current, pageKey, type, key, delay);
		task.execute();
	}

	public final ItemList getItems() {
		return items;
	}

	public final boolean isLoading() {
		return task != null;
	}

	/**
	 * cancel(true) may interrupt the task's sleep or request.
	 */
	public final void cancelLoad() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	public final int getPage() {
		return page;
	}

	public final int getPageSize() {
		return pageSize;
	}

	public final void resetPageSize() {
		pageSize = 10;
	}
}
