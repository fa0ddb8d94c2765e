package mobi.zenvitia.financiald.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

/**
 * Runs once the scroll view has its size: adds the pages again at the sizes the callback gives,
 * shows them, then (posted, after the new layout) scrolls to the page at scrollOffset.
 */
final class LayoutReadyListener implements OnGlobalLayoutListener, Runnable {
	private MyHorizontalScrollView view;
	private ViewGroup parent;
	private View[] pages;
	private PageSizeCallback callback;
	private int scrollX = 0;

	LayoutReadyListener(MyHorizontalScrollView view, ViewGroup parent,
			View[] pages, PageSizeCallback callback) {
		this.view = view;
		this.parent = parent;
		this.pages = pages;
		this.callback = callback;
	}

	public void onGlobalLayout() {
		// Removed first so it runs once; adding the pages below lays the view out again.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// Takes out the pages added before the size was known; they must be the first pages.length
		// children.
		parent.removeViewsInLayout(0, pages.length);

		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		int[] size = new int[2];
		scrollX = 0;
		for (int i = 0; i < pages.length; i++) {
			callback.getPageSize(i, width, height, size);
			pages[i].setVisibility(View.VISIBLE);
			parent.addView(pages[i], size[0], size[1]);
			// Adds up the widths of the pages before scrollOffset. With offset 1 and PageAdapter
			// at width 480 and menuOffset 60, that is 420.
			if (i < view.scrollOffset) {
				scrollX += size[0];
			}
		}
		// onTouchEvent takes the content stop as dragThreshold * 2.
		view.dragThreshold = scrollX / 2;
		view.setVisibility(View.VISIBLE);
		// Posted, so the scroll runs after the re-added pages are laid out.
		view.post(this);
	}

	public void run() {
		view.scrollTo(scrollX, 0);
		callback.onSettled();
	}
}
