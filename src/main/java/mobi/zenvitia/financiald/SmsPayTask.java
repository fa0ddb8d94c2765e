package mobi.zenvitia.financiald;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;

import mobi.zenvitia.financiald.prefs.UserPrefs;

/**
 * Orders the month chosen on the SMS pay screen for the stored user by a text message to the
 * subscription number; the payment is confirmed by the operator, not here.
 */
final class SmsPayTask extends AsyncTask {
	private SMSPay pay;

	SmsPayTask(SMSPay smsPay) {
		this.pay = smsPay;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The stored user name goes into the message text.
		String username = UserPrefs.getUsername(PreferenceManager.getDefaultSharedPreferences(pay));
		// Six digits: four for the year, then two for the month.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
		// Uses the screen's zone so the month matches the one chosen on the slider.
		format.setTimeZone(pay.timeZone);
		try {
			// With no sent or delivery intents, TRUE only means the message was handed over
			// without an exception.
			SmsManager.getDefault().sendTextMessage(pay.getString(R.string.sms_pay_number), null,
					pay.getString(R.string.sms_pay_text, username, format.format(pay.calendar.getTime())),
					null, null);
			return Boolean.TRUE;
		} catch (Exception e) {
			e.printStackTrace();
			return Boolean.FALSE;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		// doInBackground always returns a Boolean, so the cast holds.
		Toast.makeText(pay, ((Boolean) result).booleanValue() ? R.string.sms_pay_sent
				: R.string.sms_pay_failed, Toast.LENGTH_LONG).show();
	}
}
