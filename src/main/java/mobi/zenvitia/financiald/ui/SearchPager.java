package mobi.zenvitia.financiald.ui;

import android.os.AsyncTask;
import android.view.View;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financiald.Foursquared;

/**
 * Paging state of the research/news search: the pages loaded so far and the running task. The
 * offset is an item offset that grows by pageSize for each further page.
 */
final class SearchPager {
	private ItemList items = new ItemList();
	private SearchPageTask task = null;
	private String searchKey;
	private String searchType;
	private int offset;
	private int pageSize;

	/**
	 * The activity is not stored; setActivity reaches only the running task.
	 */
	SearchPager(ZiXun_YanJiu_Search activity, String searchKey, String searchType) {
		this.searchKey = searchKey;
		this.searchType = searchType;
	}

	/** The page key, for example offset 20 and size 10 give "20,10". */
	final String cursorKey() {
		return offset + "," + pageSize;
	}

	final void setOffset(int offset) {
		this.offset = offset;
	}

	final int getOffset() {
		return offset;
	}

	final int getPageSize() {
		return pageSize;
	}

	/**
	 * Fixes the page size at 10; setOffset moves the offset.
	 */
	final void updateCursor() {
		pageSize = 10;
	}

	final ItemList getItems() {
		return items;
	}

	/**
	 * Appends whole pages, so getItems holds pages, not rows.
	 */
	final void addItems(ItemList pages) {
		items.addAll(pages);
	}

	/**
	 * Points the running task at the given screen, so onPostExecute updates that screen's views.
	 */
	final void setActivity(ZiXun_YanJiu_Search activity) {
		if (task != null) {
			task.activity = activity;
		}
	}

	final void startLoad(ZiXun_YanJiu_Search current, String key, long delay) {
		task = new SearchPageTask(current, key, delay);
		task.execute();
	}

	/** A started task counts as loading until cancelLoad clears it. */
	final boolean isLoading() {
		return task != null;
	}

	final void cancelLoad() {
		if (task != null) {
			// Interrupts a sleeping or fetching task; after cancel, AsyncTask skips onPostExecute.
			task.cancel(true);
			task = null;
		}
	}

	/** Fetches one page of results, then shows the list and hides the loading views. */
	private final class SearchPageTask extends AsyncTask {
		ZiXun_YanJiu_Search activity;
		private Foursquared app;
		private String key;
		private long delay;

		SearchPageTask(ZiXun_YanJiu_Search activity, String key, long delay) {
			this.activity = activity;
			this.app = (Foursquared) activity.getApplication();
			this.key = key;
			this.delay = delay;
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// An interrupt from cancelLoad during the sleep lands in the catch and returns
				// null.
				if (delay > 0) {
					Thread.sleep(delay);
				}
				return app.getSession().search(app.getLoginUserId(), key, searchType, searchKey);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			ItemList pages = (ItemList) result;
			// The searching view hides only when results come; otherwise onDataLoaded gets null or
			// an empty list.
			if (pages != null && pages.size() > 0) {
				activity.searchingLayout.setVisibility(View.GONE);
			}
			activity.resultList.setVisibility(View.VISIBLE);
			activity.onDataLoaded(pages);
			// The footer hides on every answer, empty or not.
			activity.footerView.setVisibility(View.GONE);
		}
	}
}
