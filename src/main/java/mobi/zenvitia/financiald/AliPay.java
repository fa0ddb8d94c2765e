package mobi.zenvitia.financiald;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.alipay.android.app.IAlixPay;

/**
 * Pays the order of extra "orderInfo" for extra "username" through the Alipay service: binds to
 * it, AliPayConnection hands it the order, and AliPayHandler checks the result and submits the
 * payment. The trade number and fee sent with it are read from the order.
 */
public class AliPay extends Activity {
	String username;
	String orderInfo;
	String extraInfo;
	String outTradeNo;
	String payType;
	String minAmount;
	String amount;
	String fee;
	String price;

	Handler handler;
	private ProgressDialog progressDialog;
	private ServiceConnection connection;

	/** The value of key="value" in the order. */
	private String orderValue(String key) {
		// The value starts just past the opening quote and ends at the next quote, so it cannot
		// contain a quote. For total_fee="1.00", start points at "1" and the result is "1.00".
		int start = orderInfo.indexOf(key + "=\"") + key.length() + 2;
		return orderInfo.substring(start, orderInfo.indexOf('"', start));
	}

	void closeProgress() {
		progressDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		username = getIntent().getStringExtra("username");
		orderInfo = getIntent().getStringExtra("orderInfo");
		// orderInfo must be read before these lines, because orderValue parses it.
		outTradeNo = orderValue("out_trade_no");
		fee = orderValue("total_fee");

		// The handler exists before binding, because the connection's worker thread posts the
		// result to it.
		handler = new AliPayHandler(this);
		progressDialog = ProgressDialog.show(this, null, getString(R.string.pay_dialog_message), true,
				true, new PayCancelListener(this));
		connection = new AliPayConnection(this);
		// setPackage limits the bind to a service in this app's own package.
		bindService(new Intent(IAlixPay.class.getName()).setPackage(getPackageName()), connection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		// This pairs with the bind in onCreate.
		unbindService(connection);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// PayCancelListener passes no event, so only the key code is read.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
