/*
 * Shows one of two edit forms and leaves checking and saving to the listener and handler objects
 * that onCreate creates. Those objects get this activity and can reach its package-private fields:
 * the edit texts, editType, userId, the preferences, the handler and the progress dialog. Apart
 * from isPasswordUnchanged, the static checks test text without touching any view.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

import mobi.zenvitia.financiald.prefs.UserPrefs;

/**
 * 修改账户信息: extra "type" 0 edits the e-mail and mobile number, 1 the password (extra "userid"
 * is the user). The fields of the other type stay hidden; e-mail and mobile are filled from the
 * stored account, since a saved change stores them again.
 */
public class AccountDetailsEditActivity extends Activity {
	EditText emailEdit;
	EditText phoneEdit;
	EditText passwordEdit;
	EditText oldPasswordEdit;

	int editType;
	String userId;
	String email;
	String phoneNumber;

	Handler handler;
	ProgressDialog progressDialog;
	SharedPreferences preferences;
	AsyncTask task;

	static boolean isEmail(String s) {
		return Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", s);
	}

	/** An 11-digit mobile number. */
	static boolean isPhoneNumber(String s) {
		// Needs a 1, then a digit from 3 to 9, then nine more digits: "13812345678" passes;
		// "12812345678" and any 12-digit string fail.
		return Pattern.matches("1[3-9]\\d{9}", s);
	}

	static boolean containsChinese(String s) {
		// find() succeeds on one character from U+4E00 to U+9FA5 anywhere in s, so "ab中" is true.
		return Pattern.compile("[\\u4e00-\\u9fa5]").matcher(s).find();
	}

	/** True when the new password is the old one, which a change must not keep. */
	static boolean isPasswordUnchanged(AccountDetailsEditActivity activity) {
		// Both texts are trimmed first, so " abc" and "abc " count as the same password.
		return activity.oldPasswordEdit.getText().toString().trim()
				.equals(activity.passwordEdit.getText().toString().trim());
	}

	void showProgressDialog(String message) {
		// Indeterminate and not cancelable, so it stays until code dismisses it through
		// progressDialog.
		progressDialog = ProgressDialog.show(this, null, message, true, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_details_edit_activity);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		userId = getIntent().getStringExtra("userid");
		// Without the extra the type is 0, the e-mail and mobile form.
		editType = getIntent().getIntExtra("type", 0);
		handler = new EditResultHandler(this);

		((TextView) findViewById(R.id.titleView))
				.setText(editType == 0 ? R.string.account_edit_info : R.string.account_edit_password);
		// Type 0 hides the password group and any other value hides the info group, matching the
		// title chosen above.
		findViewById(editType == 0 ? R.id.account_details_edit_password_group
				: R.id.account_details_edit_info_group).setVisibility(View.GONE);
		findViewById(R.id.leftMenuButton).setOnClickListener(new AccountDetailsCloseListener(this));
		findViewById(R.id.btn_account_details_edit_save).setOnClickListener(new SaveClickListener(this));

		emailEdit = (EditText) findViewById(R.id.etxt_account_details_edit_email);
		phoneEdit = (EditText) findViewById(R.id.etxt_account_details_edit_phoneNumber);
		oldPasswordEdit = (EditText) findViewById(R.id.etxt_account_details_edit_oldPassword);
		passwordEdit = (EditText) findViewById(R.id.etxt_account_details_edit_newPassword);
		emailEdit.setText(UserPrefs.getEmail(preferences));
		phoneEdit.setText(UserPrefs.getPhone(preferences));

		emailEdit.setOnFocusChangeListener(new AccountEmailFocusListener(this));
		phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
		oldPasswordEdit.setOnFocusChangeListener(new OldPasswordFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new NewPasswordFocusListener(this));
		((CheckBox) findViewById(R.id.chk_account_details_edit_showPassword))
				.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
	}
}
