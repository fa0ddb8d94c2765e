/*
 * Click handler that dismisses the login hint dialog and opens AccountDetailsEditActivity for one
 * user, passing "userid" and type 0 as extras.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

final class LoginAccountDetailsListener implements OnClickListener {
	private LoginActivity activity;
	private final String userId;
	
	/**
	 * editUserId is fixed at construction, so each listener always opens the same user.
	 */
	LoginAccountDetailsListener(LoginActivity loginActivity, String editUserId) {
		this.activity = loginActivity;
		this.userId = editUserId;
	}

	@Override
	public final void onClick(View v) {
		activity.hintDialog.dismiss();
		Intent intent = new Intent(activity, AccountDetailsEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(
				"userid",
				userId);
		bundle.putInt("type", 0);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
