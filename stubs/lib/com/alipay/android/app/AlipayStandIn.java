// Stand-in for the Alipay payment service (the service side of IAlixPay), bound with the action
// "com.alipay.android.app.IAlixPay". It shows no payment screen: its pay call answers as if the
// user cancelled (resultStatus 6001), unless a test has called setPaidForTest(true); then it
// answers 9000 with the order echoed and signed the way ResultChecker checks it.
package com.alipay.android.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import mobi.alipay.client.util.ResultChecker;

public class AlipayStandIn extends Service {
	private static boolean paid;

	private String lastResult;

	/** For tests only: true makes the pay call answer paid. */
	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IAlixPay$Stub() {
			public IBinder asBinder() {
				return this;
			}

			public String a(String orderInfo) {
				if (paid) {
					String content = orderInfo + "&success=\"true\"";
					lastResult = "resultStatus={9000};memo={支付成功};result={" + content
							+ "&sign_type=\"MD5\"&sign=\"" + ResultChecker.sign(content) + "\"}";
				} else {
					lastResult = "resultStatus={6001};memo={用户取消了支付};result={}";
				}
				return lastResult;
			}

			// The result of the last pay call.
			public String a() {
				return lastResult;
			}

			// The payment needs no screen here, so callbacks are accepted and never called.
			public void a(IRemoteServiceCallback callback) {
			}

			public void b(IRemoteServiceCallback callback) {
			}
		};
	}
}
