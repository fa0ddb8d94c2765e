/*
 * Validates the account email field when it loses focus. If the field holds non-blank text that
 * isEmail rejects, it sets a format error on the field. Blank input and focus gain leave the field
 * unchanged.
 */
package mobi.zenvitia.financiald;

import android.text.TextUtils;
import android.view.View;

/**
 * 添加e-mail焦点监听器
 * 
 */
final class AccountEmailFocusListener implements View.OnFocusChangeListener {
	/**
	 * outer class object
	 */
	private AccountDetailsEditActivity activity;

	AccountEmailFocusListener(AccountDetailsEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * OnFocusChangeListener OnFocusChange
	 * 
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		boolean emailEmpty = TextUtils.isEmpty(activity.emailEdit.getText()
				.toString().trim());
		// 失去焦点时验证邮件格式
		if (!hasFocus) {
			if (!emailEmpty) {
				// The untrimmed text is checked here, even though blankness was judged on the
				// trimmed text.
				if (!AccountDetailsEditActivity.isEmail(activity.emailEdit
						.getText().toString())) {
					activity.emailEdit.setError(activity.getResources()
							.getString(R.string.email_format));
				}
			}
		}
	}
}
