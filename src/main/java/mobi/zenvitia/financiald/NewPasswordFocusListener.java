/*
 * Checks the new password field when it loses focus. If the old password is filled but the new one
 * is blank, it marks the field as missing. If both are filled and isPasswordUnchanged reports them
 * equal, it marks the field with the comparison hint. Nothing is checked while the old password is
 * blank.
 */
package mobi.zenvitia.financiald;

import android.text.TextUtils;
import android.view.View;

/**
 * 新密码焦点监听器
 * 
 */
final class NewPasswordFocusListener implements View.OnFocusChangeListener {
	/**
	 * outer class
	 * 
	 */
	private AccountDetailsEditActivity activity;

	NewPasswordFocusListener(AccountDetailsEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * OnFocusChangeListener onFocusChange
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		boolean passwordEmpty = TextUtils.isEmpty(activity.passwordEdit
				.getText().toString().trim());
		boolean oldPasswordEmpty = TextUtils
				.isEmpty(activity.oldPasswordEdit.getText().toString().trim());
		if (!hasFocus) {
			// Blankness is judged on trimmed text, so a field of only spaces counts as empty.
			if (!oldPasswordEmpty && passwordEmpty) {
				activity.passwordEdit.setError(activity.getResources()
						.getString(R.string.newpasswrod_title));
				return;
			} else {
				if (!oldPasswordEmpty) {
					boolean isPwdEqual = AccountDetailsEditActivity
							.isPasswordUnchanged(activity);
					if (isPwdEqual) {
						activity.passwordEdit.setError(activity
								.getResources().getString(
										R.string.pwdComparisonHint));
						return;
					}
				}
			}
		}
	}

}
