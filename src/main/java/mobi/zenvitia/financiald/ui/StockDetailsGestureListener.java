package mobi.zenvitia.financiald.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TabHost;

/**
 * A horizontal fling shows the next tab (leftwards) or the previous one (rightwards).
 */
final class StockDetailsGestureListener extends GestureDetector.SimpleOnGestureListener {
	private TabHost tabHost;

	StockDetailsGestureListener(TabHost tabHost) {
		this.tabHost = tabHost;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true marks the down as handled, so a caller that passes the detector's result
		// back keeps getting the rest of the gesture.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only a mostly horizontal fling switches tabs; a tie in speed counts as vertical and is
		// not consumed.
		if (Math.abs(velocityX) <= Math.abs(velocityY)) {
			return false;
		}
		// setCurrentTab ignores an index past either end.
		tabHost.setCurrentTab(tabHost.getCurrentTab() + (velocityX < 0 ? 1 : -1));
		return true;
	}
}
