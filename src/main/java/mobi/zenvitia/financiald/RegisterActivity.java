/*
 * Registration form. Each field is checked by its focus listener when the field loses focus, the
 * e-mail field also has a TrimTextWatcher, and a checkbox toggles password visibility. Submit
 * clears the errors and runs the same three checks directly. RegisterTask starts only when no
 * field has an error; otherwise a toast is shown. A broadcast receiver is registered for the
 * screen's lifetime.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 注册: user name, password and e-mail are checked when a field is left and again on submit;
 * RegisterTask then registers, and on success the login screen logs the new user in.
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	EditText usernameView;
	EditText passwordView;
	EditText emailView;

	ProgressDialog progressDialog;

	private BroadcastReceiver finishReceiver = new RegisterFinishReceiver(this);

	/** Letters, digits and underscores only. */
	static boolean isValidUsernameFormat(String s) {
		// matches must cover the whole string and \w is [a-zA-Z_0-9], so "user_1" passes while ""
		// and "a b" fail.
		return s.matches("\\w+");
	}

	void showProgressDialog() {
		// The dialog is built once and reused on later calls.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(R.string.register_title);
			progressDialog.setMessage(getString(R.string.register_wait));
			progressDialog.setIndeterminate(true);
			// It cannot be cancelled, so Back does not close it while registration runs.
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	void dismissProgressDialog() {
		// Call this only after showProgressDialog has created the dialog.
		progressDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftMenuButton:
			finish();
			break;
		case R.id.register_submit:
			// The same checks as on leaving each field; any error stops the submit.
			usernameView.setError(null);
			passwordView.setError(null);
			emailView.setError(null);
			// Passing false runs each check as though its field had just lost focus. The errors
			// were cleared first, so only this round's results decide below.
			new RegisterUsernameFocusListener(this).onFocusChange(usernameView, false);
			new PasswordFocusListener(this).onFocusChange(passwordView, false);
			new EmailFocusListener(this).onFocusChange(emailView, false);
			if (usernameView.getError() == null && passwordView.getError() == null
					&& emailView.getError() == null) {
				new RegisterTask(this).execute();
			} else {
				Toast.makeText(this, R.string.register_error, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		((TextView) findViewById(R.id.titleView)).setText(R.string.register_title);
		findViewById(R.id.leftMenuButton).setOnClickListener(this);
		findViewById(R.id.register_submit).setOnClickListener(this);

		usernameView = (EditText) findViewById(R.id.register_username);
		passwordView = (EditText) findViewById(R.id.register_password);
		emailView = (EditText) findViewById(R.id.register_email);
		usernameView.setOnFocusChangeListener(new RegisterUsernameFocusListener(this));
		passwordView.setOnFocusChangeListener(new PasswordFocusListener(this));
		emailView.setOnFocusChangeListener(new EmailFocusListener(this));
		emailView.addTextChangedListener(new TrimTextWatcher(this));
		((CheckBox) findViewById(R.id.register_show_password))
				.setOnCheckedChangeListener(new RegisterPasswordVisibilityListener(this));

		// This is paired with unregisterReceiver in onDestroy; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		registerReceiver(finishReceiver, new IntentFilter("mobi.zenvitia.financiald.BROADCAST_FINISH"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
