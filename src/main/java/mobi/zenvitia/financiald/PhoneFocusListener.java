/*
 * Marks the phone field with a format error when it loses focus and isPhoneNumber rejects its
 * text. The text is passed untrimmed with no emptiness check, so whether blank input is accepted
 * depends on isPhoneNumber.
 */
package mobi.zenvitia.financiald;

import android.view.View;

/**
 * 添加手机焦点监听器
 * 
 */
final class PhoneFocusListener implements View.OnFocusChangeListener {
	/**
	 * outer class
	 */
	private AccountDetailsEditActivity activity;

	PhoneFocusListener(AccountDetailsEditActivity activity) {
		this.activity = activity;

	}

	/**
	 * OnFocusChange
	 * 
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String phoneNumber = activity.phoneEdit.getText().toString();
		if (!hasFocus) {
			if (!AccountDetailsEditActivity.isPhoneNumber(phoneNumber)) {
				activity.phoneEdit.setError(activity.getResources().getString(
						R.string.moblie_format));
			}
		}
	}
}
