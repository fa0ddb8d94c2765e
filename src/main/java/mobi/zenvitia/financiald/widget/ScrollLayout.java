package mobi.zenvitia.financiald.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import mobi.zenvitia.financiald.PeriodCalendarBase;

/**
 * A slider over periods: the period of the set time between the one before and the one after
 * it. Clicking a neighbour moves there and tells the listener.
 */
public class ScrollLayout extends LinearLayout implements View.OnClickListener {
	private PeriodCalendarBase calendar;
	private ScrollLayoutListener listener;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setCalendar(PeriodCalendarBase calendar) {
		this.calendar = calendar;
	}

	public void setListener(ScrollLayoutListener listener) {
		this.listener = listener;
	}

	public void setTime(long time) {
		// Rebuilt on every call: the previous, the current (offset 0, with dates) and the next
		// period. setCalendar must come first.
		removeAllViews();
		for (int offset = -1; offset <= 1; offset++) {
			DateView view = PeriodCalendarBase.createDateView(getContext(), offset == 0);
			view.setPeriod(calendar.getPeriod(time, offset));
			((View) view).setOnClickListener(this);
			// Width 0 and weight 1 give the three views equal width.
			addView((View) view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void onClick(View v) {
		// The middle view also reports its start. setListener must have been called before.
		listener.onDateChanged(((DateView) v).getPeriod().getStart());
	}
}
