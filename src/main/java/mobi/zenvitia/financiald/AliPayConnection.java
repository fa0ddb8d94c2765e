package mobi.zenvitia.financiald;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IAlixPay$Stub;

/**
 * The pay screen's connection to the Alipay service. Once bound, the order is paid on a worker
 * thread, since the call returns only when the payment has ended; the result string goes to the
 * screen's handler as message 1.
 */
final class AliPayConnection implements ServiceConnection, Runnable {
	private AliPay pay;
	private IAlixPay alixPay;

	AliPayConnection(AliPay aliPay) {
		pay = aliPay;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// Wraps the binder in the IAlixPay interface.
		alixPay = IAlixPay$Stub.asInterface(service);
		// Each connect starts one new worker thread.
		new Thread(this).start();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		alixPay = null;
	}

	@Override
	public final void run() {
		String result = null;
		try {
			result = alixPay.a(pay.orderInfo);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// The message is sent even after a RemoteException, with a null result, so the handler
		// always gets an answer.
		pay.handler.sendMessage(pay.handler.obtainMessage(1, result));
	}
}
