/*
 * periodAt turns epoch milliseconds into a Calendar in smsPay's time zone and passes it to
 * buildPeriod, so subclasses only ever see fields that are already zone-adjusted.
 */
package mobi.zenvitia.financiald;

import android.content.Context;

import java.util.Calendar;

import mobi.zenvitia.financial.types.Period;
import mobi.zenvitia.financiald.widget.DateView;
import mobi.zenvitia.financiald.widget.DateViewImpl;

/**
 * Builds Period from times in smsPay's time zone; subclasses define how periods are cut.
 */
public abstract class PeriodCalendarBase {
	private SMSPay smsPay;

	public PeriodCalendarBase(SMSPay smsPay) {
		this.smsPay = smsPay;
	}

	/**
	 * Static helper that needs no instance; showTime goes to DateViewImpl unchanged.
	 */
	public static DateView createDateView(Context context, boolean showTime) {
		return new DateViewImpl(context, showTime);
	}

	public final Period periodAt(long time) {
		// timeZone is read on each call, so changing it on smsPay affects later periods.
		Calendar calendar = Calendar.getInstance(smsPay.timeZone);
		calendar.setTimeInMillis(time);
		return buildPeriod(calendar);
	}

	public abstract Period getPeriod(long time, int offset);

	protected abstract Period buildPeriod(Calendar calendar);
}
