/*
 * Validates the account edit form when save is clicked. For editType 0 it checks the phone number
 * and the email; for editType 1 it checks both password fields. Each failed check sets an error on
 * its field where it has one, shows a toast and returns, so only the first failure is reported.
 * When every check passes and a network is available, it shows a progress dialog and starts an
 * AccountDetailsSubmitTask, kept in activity.task.
 */
package mobi.zenvitia.financiald;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import mobi.zenvitia.financiald.util.NetworkUtil;

/**
 * 保存点击事件监听器
 * 
 */
final class SaveClickListener implements View.OnClickListener {
	/**
	 * outer class
	 */
	private AccountDetailsEditActivity activity;

	SaveClickListener(AccountDetailsEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * 密码长度是否合法
	 * 
	 * @param pwd
	 * @return
	 */
	private static boolean isPasswordLengthValid(String pwd) {
		// Accepts 5 to 32 characters inclusive. "abcd" (4) fails, while "abcde" (5) and a
		// 32-character string pass, and 33 characters fail. Spaces count, since callers pass
		// untrimmed text.
		if (pwd.length() > 32) {
			return false;
		}
		if (pwd.length() < 5) {
			return false;
		}
		return true;
	}

	/**
	 * OnClickListener onClick
	 * 
	 */
	@Override
	public void onClick(final View v) {
		// 提示未填写密码
		boolean passwordEmpty = TextUtils.isEmpty(activity.passwordEdit
				.getText().toString().trim());

		// 提示未填写原始密码
		Log.i("oldpasswordTextFieldIsValid", "validating old password");
		boolean oldPasswordEmpty = TextUtils
				.isEmpty(activity.oldPasswordEdit.getText().toString().trim());
		String email = activity.emailEdit.getText().toString();
		String mobile = activity.phoneEdit.getText().toString();
		if (activity.editType == 0) {
			if (!AccountDetailsEditActivity.isPhoneNumber(mobile)) {
				activity.phoneEdit.setError(activity.getResources().getString(
						R.string.moblie_format));
				Toast.makeText(activity, R.string.moblie_format,
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// 修改密码时验证合法性
		if (activity.editType == 1) {
			// When both fields are blank, only the old-password error is shown because it is
			// checked first.
			if (passwordEmpty || oldPasswordEmpty) {
				if (oldPasswordEmpty) {
					activity.oldPasswordEdit.setError(activity.getResources()
							.getString(R.string.oldpasswrod_title));
					Toast.makeText(activity, R.string.oldpasswrod_title,
							Toast.LENGTH_SHORT).show();
					return;
				} else if (passwordEmpty) {
					activity.passwordEdit.setError(activity.getResources()
							.getString(R.string.newpasswrod_title));
					Toast.makeText(activity, R.string.newpasswrod_title,
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				// Checks run in a fixed order: unchanged, old length, new length, then Chinese
				// characters. The first one to fail stops the rest.
				boolean isPwdEqual = AccountDetailsEditActivity
						.isPasswordUnchanged(activity);
				if (isPwdEqual) {
					activity.passwordEdit.setError(activity.getResources()
							.getString(R.string.pwdComparisonHint));
					Toast.makeText(activity, R.string.pwdComparisonHint,
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Length failures only toast; no field error is set for them.
				if (!isPasswordLengthValid(activity.oldPasswordEdit.getText()
						.toString())) {
					Toast.makeText(activity, R.string.oldpasswrod_length,
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!isPasswordLengthValid(activity.passwordEdit.getText()
						.toString())) {
					Toast.makeText(activity, R.string.newpasswrod_length,
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Chinese characters are looked for in the trimmed text of both fields.
				if (AccountDetailsEditActivity.containsChinese(activity.oldPasswordEdit
						.getText().toString().trim())
						|| AccountDetailsEditActivity
								.containsChinese(activity.passwordEdit
										.getText().toString().trim())) {
					Toast.makeText(activity, R.string.newpasswrod_chinese,
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		// 修改邮件地址时验证合法性
		if (activity.editType == 0
				&& !TextUtils.isEmpty(email)) {
			if (!AccountDetailsEditActivity.isEmail(email)) {
				activity.emailEdit.setError(activity.getResources().getString(
						R.string.email_format));
				Toast.makeText(activity, R.string.email_format,
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// 去掉首尾空格后再次验证邮件地址
		if (!TextUtils.isEmpty(email.trim())) {
			// This check runs for every edit type, so a non-blank but rejected email also blocks a
			// password edit.
			if (!AccountDetailsEditActivity.isEmail(email.trim())) {
				activity.emailEdit.setError(activity.getResources().getString(
						R.string.email_format));
				Toast.makeText(activity, R.string.email_format,
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// Without a network only a toast appears and no task is started.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			activity.showProgressDialog(activity.getResources().getString(
					R.string.dailog_user_edit_message));
			activity.task = new AccountDetailsSubmitTask(activity).execute();
		} else {
			Toast.makeText(activity, activity.getString(R.string.check_net_work),
					3).show();
		}
	}

}
