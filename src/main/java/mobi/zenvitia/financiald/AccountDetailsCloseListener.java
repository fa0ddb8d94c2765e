/*
 * Click listener that finishes the account details edit activity it was given, closing that screen
 * on any click.
 */
package mobi.zenvitia.financiald;

import android.view.View;

/**
 * 关闭AccountDetails的监听器
 * 
 */
final class AccountDetailsCloseListener implements View.OnClickListener {
	private AccountDetailsEditActivity activity;

	AccountDetailsCloseListener(AccountDetailsEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
