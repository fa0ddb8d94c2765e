/*
 * Shows a lost-password screen with a title, a back button, an email field and a submit button,
 * and wires the two buttons to listener objects that are given this activity. The email field,
 * progress dialog and task fields are package-private so those listeners can reach them. The
 * progress dialog is created once and reused, and onPause and onResume report the screen to
 * AppStats.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.analytics.agent.AppStats;

public class LostPasswordActivity extends Activity {
	private TextView titleView;
	private Button backButton;
	private Button submitButton;
	
	EditText emailEditText;
	ProgressDialog progressDialog;
	AsyncTask asyncTask;

	/**
	 * Creates the dialog only on the first call and shows the same instance on later calls,
	 * returning it so a caller can keep a handle.
	 */
	ProgressDialog showProgressDialog() {
		if (progressDialog == null) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setTitle(R.string.lost_password_title);
			dialog.setMessage(getString(R.string.pay_dialog_message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			progressDialog = dialog;
		}
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * Must run after showProgressDialog, since progressDialog is assigned only there.
	 */
	void dismissProgressDialog() {
		try {
			progressDialog.dismiss();
		} catch (IllegalArgumentException e) {
			// The dialog may no longer be attached to the window.
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.lost_password_title);
		setContentView(R.layout.lostpassword_activity);
		titleView = (TextView) this.findViewById(R.id.titleView);
		titleView.setText(R.string.lost_password_title);
		backButton = (Button) this.findViewById(R.id.leftMenuButton);
		backButton.setBackgroundResource(R.drawable.back_icon);
		backButton.setOnClickListener(new LostPasswordCloseListener(this));
		submitButton = (Button) findViewById(R.id.lost_submit);
		emailEditText = (EditText) findViewById(R.id.lostpassword_email);
		// The submit listener gets this activity, giving it access to emailEditText and the dialog
		// helpers.
		submitButton.setOnClickListener(new EmailValidateClickListener(this));

	}
	@Override
	public void onPause() {
		super.onPause();
		AppStats.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppStats.onResume(this);
	}
}
