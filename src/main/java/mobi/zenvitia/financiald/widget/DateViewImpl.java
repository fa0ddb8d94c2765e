/*
 * One cell of a ScrollLayout's period slider. setPeriod stores the period for getPeriod and sets
 * the text, adding a second line with the day range when showTime is set.
 */
package mobi.zenvitia.financiald.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import mobi.zenvitia.financial.types.Period;

/**
 * Shows the title of its period; with showTime (the chosen period) also its first and last day,
 * highlighted.
 */
public class DateViewImpl extends TextView implements DateView {
	private boolean showTime;
	private Period period;

	public DateViewImpl(Context context, boolean showTime) {
		super(context);
		this.showTime = showTime;
		setGravity(Gravity.CENTER);
		setPadding(0, 16, 0, 16);
		// Colour and padding are set only here, because showTime never changes after construction;
		// the padding is in pixels.
		setTextColor(showTime ? Color.rgb(231, 128, 45) : Color.DKGRAY);
	}

	public void setPeriod(Period period) {
		this.period = period;
		if (showTime) {
			// A new formatter is built on each call and uses the default locale and time zone,
			// giving the title and then "yyyy-MM-dd ~ yyyy-MM-dd".
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			setText(period.getTitle() + "\n" + format.format(period.getStart()) + " ~ "
					+ format.format(period.getEnd()));
		} else {
			setText(period.getTitle());
		}
	}

	public Period getPeriod() {
		return period;
	}
}
