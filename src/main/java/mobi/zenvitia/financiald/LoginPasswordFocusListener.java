/*
 * Checks the login password field when it loses focus and reports problems with setError instead
 * of blocking input.
 */
package mobi.zenvitia.financiald;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnFocusChangeListener;

final class LoginPasswordFocusListener implements OnFocusChangeListener {
	private LoginActivity activity;
	
	LoginPasswordFocusListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		boolean havePassword = !TextUtils.isEmpty(activity.passwordInput.getText()
				.toString().trim());
		// Gaining focus does nothing. On losing it, trimmed empty text gets the passwrod_title
		// error. Non-empty text that fails LoginActivity.isValidLength gets pwdValid.
		if(!hasFocus){
			if (havePassword) {			
				if (!LoginActivity.isValidLength(activity.passwordInput.getText().toString().trim())) {
					activity.passwordInput.setError(activity.getResources().getString(R.string.pwdValid));
				}
			} else {
				activity.passwordInput.setError(activity.getResources().getString(R.string.passwrod_title));
			}
		}
	}
}
