/*
 * Shows or masks both the new and old password fields together from one check control. Checked
 * switches both to HideReturnsTransformationMethod, so their text is readable. Unchecked switches
 * both to PasswordTransformationMethod, which masks each character.
 */
package mobi.zenvitia.financiald;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * 密码显示\隐藏监听器
 * 
 */
final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	/**
	 * outer class
	 */
	private AccountDetailsEditActivity activity;

	PasswordVisibilityListener(AccountDetailsEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * OnCheckedChangeListener onCheckedChanged
	 * 
	 */
	@Override
	public void onCheckedChanged(final CompoundButton btn,
			final boolean isShownPassword) {
		if (isShownPassword) {
			activity.passwordEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());

			activity.oldPasswordEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		} else {
			activity.passwordEdit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());

			activity.oldPasswordEdit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		}

		// postInvalidate asks for a redraw and may be called from any thread, so both fields
		// repaint with their new transformation.
		activity.passwordEdit.postInvalidate();

		activity.oldPasswordEdit.postInvalidate();
	}
}
