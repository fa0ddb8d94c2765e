package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import mobi.zenvitia.financiald.ui.BaseActivity;

/**
 * 账户信息: the stored mobile number and e-mail, shown again whenever an edit has been saved.
 * One button edits e-mail and mobile, the other changes the password.
 */
public class AccountDetailsActivity extends BaseActivity {
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two must stay paired.
	 */
	private BroadcastReceiver refreshReceiver = new AccountInfoReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle extras = new Bundle();
		extras.putInt("layout", R.layout.account_details_activity);
		extras.putInt("title", R.string.myaccountmsg);
		super.onCreate(extras);

		contentRoot.findViewById(R.id.btn_account_detail_edit)
				.setOnClickListener(new AccountEmailEditClickListener(this));
		contentRoot.findViewById(R.id.btn_account_detail_password)
				.setOnClickListener(new AccountPasswordEditClickListener(this));

		registerReceiver(refreshReceiver, new IntentFilter(
				"mobi.zenvitia.financiald.AccountDetailsActivity.REFRESH"));
		// The receiver reads only the preferences, so it also fills the fields now.
		refreshReceiver.onReceive(this, null);
	}

	@Override
	protected void onDestroy() {
		// Paired with registerReceiver in onCreate; without it the receiver leaks with the
		// destroyed activity.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
}
