package mobi.zenvitia.financiald;

import android.text.TextUtils;
import android.view.View;

/**
 * Submit on the lost-password screen: an e-mail address in the right format starts
 * LostPasswordTask, otherwise the field shows the error.
 */
final class EmailValidateClickListener implements View.OnClickListener {
	private LostPasswordActivity activity;

	EmailValidateClickListener(LostPasswordActivity lostPasswordActivity) {
		this.activity = lostPasswordActivity;
	}

	@Override
	public final void onClick(View v) {
		// The text is trimmed first, so whitespace alone counts as empty.
		String email = activity.emailEditText.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			activity.emailEditText.setError(activity.getString(R.string.email_title));
		} else if (!AccountDetailsEditActivity.isEmail(email)) {
			activity.emailEditText.setError(activity.getString(R.string.email_format));
		} else {
			// Each valid tap starts a new task and replaces the stored reference.
			activity.asyncTask = new LostPasswordTask(activity).execute();
		}
	}
}
