/*
 * Sends a password-reset request for the email typed into the activity and reports the server's
 * reply code with a toast. A progress dialog is shown in onPreExecute and dismissed after the
 * result, or on cancellation.
 */
package mobi.zenvitia.financiald;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import mobi.zenvitia.financial.AppSettings;

/**
 * LostPasswordTask
 * 
 * 
 */
final class LostPasswordTask extends AsyncTask {

	private LostPasswordActivity activity;

	LostPasswordTask(LostPasswordActivity activity) {
		this.activity = activity;
	}

	private String submitLostPassword() {
		AppSettings service = ((Foursquared) activity.getApplication())
				.getSession();
		// Any exception is caught and ignored, leaving info as "", which onPostExecute shows with
		// the same toast as code 1004.
		String info = "";
		try {
			info = service.requestPasswordReset(activity.emailEditText.getText().toString());
		} catch (Exception ex) {

		}
		return info;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return submitLostPassword();
	}

	@Override
	protected final void onCancelled() {
		this.activity.dismissProgressDialog();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String info = (String) result;
		// Only 1003 closes the activity. A non-empty code other than the four listed shows no
		// toast, but the dialog is still dismissed.
		if (!TextUtils.isEmpty(info)) {
			if (info.equals("1001")) {
				Toast.makeText(activity, activity.getString(R.string.exist_username_toast), Toast.LENGTH_LONG).show();
			} else if (info.equals("1002")) {
				Toast.makeText(activity, activity.getString(R.string.exist_email_toast), Toast.LENGTH_LONG).show();
			} else if (info.equals("1003")) {
				Toast.makeText(activity, activity.getString(R.string.submit_lost_ok_toast), Toast.LENGTH_LONG).show();
				activity.finish();
			} else if (info.equals("1004")){
				Toast.makeText(activity, activity.getString(R.string.submit_lost_fail_toast), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.submit_lost_fail_toast), Toast.LENGTH_LONG).show();
		}
		activity.dismissProgressDialog();
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgressDialog();
	}
}
