/*
 * Click handler that only dismisses the login activity's hint dialog and leaves the activity
 * itself as it is.
 */
package mobi.zenvitia.financiald;

import android.view.View;
import android.view.View.OnClickListener;

final class LoginDismissListener implements OnClickListener {
	private LoginActivity activity;
	
	LoginDismissListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.hintDialog.dismiss();
	}
}
