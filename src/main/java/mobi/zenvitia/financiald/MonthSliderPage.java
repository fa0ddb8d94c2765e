package mobi.zenvitia.financiald;

import java.util.Calendar;

import mobi.zenvitia.financial.types.Period;

/**
 * 设定计算每个月的主导类
 *
 */
final class MonthSliderPage extends PeriodCalendarBase {

    private SMSPay pay;

    /**
     * constructor.
     *
     * @param smsPay
     *                父类调用的构造函数
     */
    MonthSliderPage(SMSPay smsPay) {
        super(smsPay);
        this.pay=smsPay;
    }

    @Override
    public final Period getPeriod(final long startTime, final int offset) {
        // Increment the start date by the offset in months
        Calendar calendar = Calendar.getInstance(pay.timeZone);
        calendar.setTimeInMillis(startTime);
        calendar.add(Calendar.MONTH, offset);
        return buildPeriod(calendar);
    }

    @Override
    protected final Period buildPeriod(Calendar calendar) {
        // Get the values for the slider
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Start time should be at the start of the month
        calendar.set(year, month, 1, 0, 0, 0);
        // Milliseconds are cleared separately because Calendar.set with six fields leaves them as
        // they were.
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        // End time should be at the end of the month
        calendar.set(year, month, calendar.getActualMaximum(Calendar.DATE), 23,
                59, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        long end = calendar.getTimeInMillis();
        // Return a period
        return new Period(pay.getString(R.string.slider_title, (month + 1)),
                start, end);
    }
}
