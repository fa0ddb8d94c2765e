/*
 * Checks the old password field when it loses focus, mirroring the new-password check with the
 * roles swapped. If the new password is filled but the old one is blank, it marks the old field as
 * missing. If both are filled and isPasswordUnchanged reports them equal, the old field gets the
 * comparison hint. Nothing is checked while the new password is blank.
 */
package mobi.zenvitia.financiald;

import android.text.TextUtils;
import android.view.View;

/**
 * 原密码焦点监听器
 * 
 */
final class OldPasswordFocusListener implements View.OnFocusChangeListener {
	/**
	 * outer class
	 * 
	 */
	private AccountDetailsEditActivity activity;

	OldPasswordFocusListener(AccountDetailsEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * OnFocusChangeListener onFocusChange
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		boolean oldPasswordEmpty = TextUtils
				.isEmpty(activity.oldPasswordEdit.getText().toString().trim());
		boolean passwordEmpty = TextUtils.isEmpty(activity.passwordEdit
				.getText().toString().trim());
		if (!hasFocus) {
			if (!passwordEmpty && oldPasswordEmpty) {
				activity.oldPasswordEdit.setError(activity.getResources()
						.getString(R.string.oldpasswrod_title));
				return;
			} else {
				if (!passwordEmpty) {
					boolean isPwdEqual = AccountDetailsEditActivity
							.isPasswordUnchanged(activity);
					if (isPwdEqual) {
						activity.oldPasswordEdit.setError(activity
								.getResources().getString(
										R.string.pwdComparisonHint));
						return;
					}
				}
			}
		}

	}

}
