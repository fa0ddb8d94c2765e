// Stand-in for org.taptwo.android.widget.ViewFlow: shows the views of its adapter one at a time
// and goes to the next or previous one on a horizontal fling; setSwitchingEnabled turns that
// switching on (portrait) or off (landscape, where the chart keeps the screen).
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ViewAnimator;

public class ViewFlow extends ViewAnimator {
	private TitleFlowIndicator indicator;
	private boolean switching = true;
	private GestureDetector detector;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (!switching || Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				int position = getDisplayedChild() + (velocityX < 0 ? 1 : -1);
				if (position < 0 || position >= getChildCount()) {
					return false;
				}
				setDisplayedChild(position);
				if (indicator != null) {
					indicator.onSwitched(position);
				}
				return true;
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}

	public void setFlowIndicator(TitleFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.onSwitched(getDisplayedChild());
	}

	public int getSelectedItemPosition() {
		return getDisplayedChild();
	}

	public void setSwitchingEnabled(boolean enabled) {
		switching = enabled;
	}

	// Flings are seen before the pages' own views take the touch.
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}
}
