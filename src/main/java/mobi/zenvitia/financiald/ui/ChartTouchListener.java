package mobi.zenvitia.financiald.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drops the chart's focus on touch down and up; the touch itself goes on to the chart.
 */
final class ChartTouchListener implements View.OnTouchListener {
	private QuotationActivity activity;

	ChartTouchListener(QuotationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		// Focus is cleared only when the view holds it, on down and up alone.
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)
				&& view.hasFocus()) {
			view.clearFocus();
		}
		// Returning false leaves the event unconsumed, so the chart still scrolls and takes taps.
		return false;
	}
}
