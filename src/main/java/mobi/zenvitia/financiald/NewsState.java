package mobi.zenvitia.financiald;

import mobi.zenvitia.financial.types.ItemList;

/**
 * Paging state of the hot news list: the pages loaded so far and the running task. The start is
 * an item offset that grows by pageSize for each further page.
 */
final class NewsState {
	private ItemList news = new ItemList();
	private HotNewsListTask task = null;
	private int start;
	private int pageSize;

	/** The page key, for example start 20 and size 10 give "20,10". */
	public final String getPageKey() {
		return start + "," + pageSize;
	}

	public final void setStart(int start) {
		this.start = start;
	}

	public final int getPage() {
		return start;
	}

	public final int getPageSize() {
		return pageSize;
	}

	/**
	 * Only the size is set; start keeps its value. pageSize is 0 until this runs, so getPageKey
	 * gives "0,0" before the first reset and "20,10" after it with start 20.
	 */
	public final void reset() {
		pageSize = 10;
	}

	public final ItemList getNews() {
		return news;
	}

	/** Appends a loaded page to the pages kept. */
	public final void addNews(ItemList pages) {
		news.addAll(pages);
	}

	/**
	 * Hands a running task the new screen. With no task, nothing happens.
	 */
	public final void attach(HotNewsListActivity activity) {
		if (task != null) {
			task.setActivity(activity);
		}
	}

	public final void start(HotNewsListActivity activity, String key, long delay) {
		task = new HotNewsListTask(activity, key, delay);
		task.execute();
	}

	/** A started task counts as running until finishTask clears it. */
	public final boolean isRunning() {
		return task != null;
	}

	/**
	 * cancel(true) may interrupt the task's thread. Clearing the field is what makes isRunning
	 * false.
	 */
	public final void finishTask() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}
}
