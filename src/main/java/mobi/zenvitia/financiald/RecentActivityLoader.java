/*
 * The loading flag guards a single RecentTask. startLoading creates and runs one only while the
 * flag is false. clearLoading or cancelLoading sets it back to false.
 */
package mobi.zenvitia.financiald;

import mobi.zenvitia.financial.types.ItemList;

/**
 * Holds the loading task and state for RecentActivity; the task can be cancelled.
 */
final class RecentActivityLoader {

	private RecentTask loader;
	/**
	 * Set by markLoadingMore and never reset in this class.
	 */
	private boolean loadingMore = false;
	private boolean loading = false;
	private int page;
	private ItemList items;

	public RecentActivityLoader() {
		this.items = new ItemList();
	}

	public final void resetPage() {
		this.page = 0;
	}

	public final void setItems(ItemList items) {
		this.items = items;
	}

	/**
	 * Forwards the activity only while loading, so once clearLoading has run, the task is not
	 * reattached.
	 */
	public final void attachActivity(RecentActivity activity) {
		if (loading) {
			this.loader.attachActivity(activity);
		}
	}

	public final ItemList getItems() {
		return items;
	}

	/**
	 * Calls made while loading are ignored, and no second task is started.
	 */
	public final void startLoading(RecentActivity activity) {
		if (!loading) {
			loader = new RecentTask(activity);
			loader.execute(new Void[0]);
			loading = true;
		}
	}

	public final boolean isLoadingMore() {
		return loadingMore;
	}

	public final void markLoadingMore() {
		loadingMore = true;
	}

	public final boolean isLoading() {
		return loading;
	}

	/**
	 * This class does not clear loading when the task ends; until this runs, startLoading does
	 * nothing.
	 */
	public final void clearLoading() {
		loading = false;
	}

	/**
	 * Cancels the loader if loading.
	 */
	public final void cancelLoading() {
		if (loading) {
			loader.cancel(true);
			loading = false;
		}
	}
}
