/*
 * Keeps the pay screen's calendar in step with a ScrollLayout date slider.
 */
package mobi.zenvitia.financiald;

import mobi.zenvitia.financiald.widget.ScrollLayout;
import mobi.zenvitia.financiald.widget.ScrollLayoutListener;

/**
 * 滑动选择日期的监听器.
 *
 */
final class SMSPayDateListener implements ScrollLayoutListener {

    private SMSPay pay;

    private final ScrollLayout layout;

    /**
     * 构造函数.
     *
     * @param smsPay
     *                sms pay activity
     * @param layout1
     *                选择的sliderLayout
     */
    SMSPayDateListener(SMSPay smsPay, final ScrollLayout layout1) {
        this.pay = smsPay;
        this.layout = layout1;
    }

    /**
     * 时间选择变化，选择的时间发生变化
     */
    @Override
    public final void onDateChanged(final long timeInMillis) {
        // The calendar is set first, and only then is updateSlider called for the same layout that
        // reported the change.
        pay.calendar.setTimeInMillis(timeInMillis);
        pay.updateSlider(layout);
    }
}
