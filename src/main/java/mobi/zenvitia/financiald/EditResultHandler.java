/*
 * Reacts to the reply of an account edit submission by msg.what, after first closing the progress
 * dialog. Code 1006 is success: it stores the new login password for password edits, caches the
 * current email and phone in preferences, broadcasts a refresh and closes the screen. Codes 1008,
 * 1007 and 1005 only show a toast and keep the screen open.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import mobi.zenvitia.financiald.prefs.UserPrefs;

/**
 * user Edit Handler message
 * 
 */
final class EditResultHandler extends Handler {
	/**
	 * outer class
	 */
	private AccountDetailsEditActivity activity;

	/**
	 * 处理EditHandler
	 * 
	 * @param activity
	 */
	EditResultHandler(AccountDetailsEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * handleMessage
	 * 
	 * @param msg
	 */
	@Override
	public void handleMessage(Message msg) {
		// The dialog is cancelled for every code, including ones the switch ignores, so any reply
		// ends the wait.
		if (activity.progressDialog != null) {
			// 手动结束dialog
			activity.progressDialog.cancel();
		}
		switch (msg.what) {
		case 1006:
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.toast_user_edit_success_title),
					Toast.LENGTH_LONG).show();
			SharedPreferences.Editor editor = activity.preferences.edit();
			// A new password is the one the next start logs in with.
			if (activity.editType == 1) {
				// The phone is read from the preferences key "phone" and is null if that key is
				// absent.
				UserPrefs.storeCredentials(editor, activity.preferences.getString("phone", null),
						activity.passwordEdit.getText().toString());
			}
			// 用户资料修改后，修改本地缓存（永久保存）
			activity.emailEdit = (EditText) activity
					.findViewById(R.id.etxt_account_details_edit_email);
			activity.phoneEdit = (EditText) activity
					.findViewById(R.id.etxt_account_details_edit_phoneNumber);
			// The fields are looked up again, and their current text becomes both the activity's
			// cached values and the stored user_email and user_mobile.
			activity.email = activity.emailEdit.getText().toString();
			activity.phoneNumber = activity.phoneEdit.getText().toString();
			Log.e("AccountDetailsActivity", new StringBuilder(
					activity.email).append(" , ").append(activity.phoneNumber)
					.toString());
			editor.putString("user_email", activity.email);
			// Each put is committed on its own; a failed commit is only logged and the flow
			// continues.
			if (!editor.commit()) {
				Log.e("Preferences",
						"storeLastSeenChangelogVersion commit failed");
			}
			editor.putString("user_mobile", activity.phoneNumber);
			if (!editor.commit()) {
				Log.e("Preferences",
						"storeLastSeenChangelogVersion commit failed");
			}
			// Listeners for this REFRESH action are told to reload account details before this
			// screen finishes.
			activity.sendBroadcast(new Intent(
					"mobi.zenvitia.financiald.AccountDetailsActivity.REFRESH"));

			activity.finish();
			break;
		case 1008:
			Toast.makeText(activity, activity.getString(R.string.email_exists),
					Toast.LENGTH_LONG).show();
			break;
		case 1007:
			Toast.makeText(activity, activity.getString(R.string.timeout),
					Toast.LENGTH_LONG).show();
			break;

		case 1005:
			Toast.makeText(activity,
					activity.getString(R.string.oldpassowrd_error),
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
