/*
 * Receives a payment result string for the AliPay activity and acts on it on this handler's
 * thread. Only message code 1 is processed. The handler closes the progress display, pulls the
 * memo text out of the result and checks the signature. It then reads resultStatus. For status
 * 9000 it submits the payment through the application session, and an "ok" reply records user_type
 * 1 in default preferences. Every outcome is shown in a dialog, and failures finish the activity.
 */
package mobi.zenvitia.financiald;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONObject;

import mobi.alipay.client.util.Logger2;
import mobi.alipay.client.util.ResultChecker;

final class AliPayHandler extends Handler {
	/**
	 * Activity whose public fields supply the payment details, on which dialogs are shown and
	 * which is finished on errors.
	 */
	private AliPay pay;
	
	AliPayHandler(AliPay aliPay) {
		pay = aliPay;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			String result = (String) msg.obj;
			switch (msg.what) {
			default:
				break;
			// Any other code goes through default straight to super.handleMessage.
			case 1:
				pay.closeProgress();
				try {
					// The memo runs from just after "memo=" up to ";result="; e.g.
					// "memo={Done};result={x}" gives "{Done}", then "Done" once braces are
					// stripped. If ";result=" is absent, substring throws into the catch below.
					int memoIndex = result.indexOf("memo=");
					int memoStart = "memo=".length() + memoIndex;
					int memoEnd = result.indexOf(";result=");
					String memo = result.substring(memoStart, memoEnd);
					String memoOpen = memo.replace("{", "");
					memo = memoOpen.replace("}", "");
					// A checkSign value of 1 is treated as a failed check; break leaves the
					// switch, so super.handleMessage still runs.
					if (new ResultChecker(result).checkSign() == 1) {
						Logger2.showDialog(pay, pay
								.getResources().getString(R.string.pay_title),
								pay.getResources().getString(
										R.string.check_sign_failed),
								android.R.drawable.ic_dialog_alert);
						break;
					}
					JSONObject jsonObject = Logger2.toJson(result, ";");

					// JSONObject.getString throws when resultStatus is missing, which lands in the
					// catch and shows the raw result.
					String resultStatus = jsonObject.getString("resultStatus");
					String resultM = resultStatus.replace("{", "");
					resultStatus = resultM.replace("}", "");
					if ("9000".equals(resultStatus)) {
						Log.e("AliPay", "9000.equals(resultStatus)");

						String resultOk = ((Foursquared) pay
								.getApplication())
								.getSession()
								.submitPayment(pay.username,
										pay.orderInfo,
										pay.extraInfo, pay.outTradeNo,
										pay.payType, pay.minAmount,
										pay.amount,pay.fee,pay.price);
						// Only the exact reply "ok" stores the user type; any other reply shows
						// the memo under the pay_exception title.
						if ("ok".equals(resultOk)) {
							Log.e("AliPay", "RESULTOK.equals(resultOk)");
							SharedPreferences sharedPreferences = PreferenceManager
									.getDefaultSharedPreferences(pay);
							final SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
							prefsEditor.putInt("user_type", 1);
							// A failed commit is only logged; the success dialog is still shown.
							if (!prefsEditor.commit()) {
								Log.e("Preferences",
										"storeLastSeenChangelogVersion commit failed");
							}

							Logger2.showDialog(pay, pay
									.getResources().getString(R.string.pay_title),
									memo, R.drawable.infoicon);
							// Returning here and below skips super.handleMessage, unlike the break
							// paths.
							return;
						}
						Logger2.showDialog(pay, pay
								.getResources().getString(
										R.string.pay_exception), memo,
								R.drawable.infoicon);
						return;

					}
					// Statuses other than 9000 show the memo under the normal title without
					// submitting anything.
					Logger2.showDialog(pay, pay
							.getResources().getString(R.string.pay_title),
							memo, R.drawable.infoicon);
					break;
				} catch (Exception e2) {
					// Parse or lookup failures show the unparsed result text, then finish the
					// activity.
					e2.printStackTrace();
					Logger2.showDialog(pay, pay
							.getResources().getString(
									R.string.pay_title), result,
							R.drawable.infoicon);
					pay.finish();
					break;
				}
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			// Reached for failures outside the inner try, e.g. msg.obj not being a String.
			pay.finish();
			e.printStackTrace();
		}
	}
}
