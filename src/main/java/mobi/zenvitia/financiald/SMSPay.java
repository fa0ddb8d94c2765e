package mobi.zenvitia.financiald;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.Calendar;
import java.util.TimeZone;

import mobi.zenvitia.financiald.widget.ScrollLayout;

/**
 * 短信包月: the month to subscribe is chosen on a month slider, and the button orders it by SMS
 * (SmsPayTask).
 */
public class SMSPay extends Activity {
	/**
	 * SmsPayTask formats the month in this same zone, so the text matches the slider's calendar.
	 */
	TimeZone timeZone = TimeZone.getDefault();
	/** The chosen month. */
	Calendar calendar = Calendar.getInstance(timeZone);
	AsyncTask payTask;

	void updateSlider(ScrollLayout layout) {
		layout.setTime(calendar.getTimeInMillis());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_pay);
		ScrollLayout slider = (ScrollLayout) findViewById(R.id.sms_pay_slider);
		slider.setCalendar(new MonthSliderPage(this));
		slider.setListener(new SMSPayDateListener(this, slider));
		// The slider is placed on the calendar's time once its page and listener are set.
		updateSlider(slider);
		findViewById(R.id.sms_pay_submit).setOnClickListener(new SMSPayClickListener(this));
	}
}
