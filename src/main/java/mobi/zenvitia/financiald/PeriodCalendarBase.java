package mobi.zenvitia.financiald;

import android.content.Context;

import java.util.Calendar;

import mobi.zenvitia.financial.types.PeriodInfo;
import mobi.zenvitia.financiald.widget.DateView;
import mobi.zenvitia.financiald.widget.DateViewImpl;

/**
 * Builds PeriodInfo from times in smsPay's time zone; subclasses define how periods are cut.
 */
public abstract class PeriodCalendarBase {
	private SMSPay smsPay;

	public PeriodCalendarBase(SMSPay smsPay) {
		this.smsPay = smsPay;
	}

	public static DateView createDateView(Context context, boolean showTime) {
		return new DateViewImpl(context, showTime);
	}

	public final PeriodInfo periodAt(long time) {
		// Uses the pay object's zone, not the device default, so results stay the same across
		// devices.
		Calendar calendar = Calendar.getInstance(smsPay.timeZone);
		calendar.setTimeInMillis(time);
		return buildPeriod(calendar);
	}

	public abstract PeriodInfo getPeriod(long time, int period);

	protected abstract PeriodInfo buildPeriod(Calendar calendar);
}
