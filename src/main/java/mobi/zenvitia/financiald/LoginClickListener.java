/*
 * Validates the login form on click and starts a LoginTask when the form passes. The checks run in
 * a fixed order on trimmed text: empty username, empty password, then LoginActivity.isValidLength
 * on the username and then on the password. The first failure marks that field with an error and
 * shows the shared register_error toast, and the later checks are skipped. When every check
 * passes, a task starts only if NetworkUtil reports a network; otherwise the click does nothing.
 */
package mobi.zenvitia.financiald;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import mobi.zenvitia.financiald.util.NetworkUtil;

final class LoginClickListener implements android.view.View.OnClickListener {
	private LoginActivity loginActivity;
	LoginClickListener(LoginActivity activity) {
		loginActivity = activity;
	}

	public final void onClick(View view) {
		if (TextUtils.isEmpty(loginActivity.userNameInput.getText().toString().trim()))
    {
        loginActivity.userNameInput.setError(loginActivity.getResources().getString(R.string.username_title));
        Toast.makeText(loginActivity, R.string.register_error, Toast.LENGTH_SHORT).show();
    } else
    if (TextUtils.isEmpty(loginActivity.passwordInput.getText().toString().trim()))
    {
        loginActivity.passwordInput.setError(loginActivity.getResources().getString(R.string.passwrod_title));
        Toast.makeText(loginActivity, R.string.register_error, Toast.LENGTH_SHORT).show();
    } else
    if (!LoginActivity.isValidLength(loginActivity.userNameInput.getText().toString().trim()))
    {
        loginActivity.userNameInput.setError(loginActivity.getResources().getString(R.string.userValid));
        Toast.makeText(loginActivity, R.string.register_error, Toast.LENGTH_SHORT).show();
    } else
    if (!LoginActivity.isValidLength(loginActivity.passwordInput.getText().toString().trim()))
    {
        loginActivity.passwordInput.setError(loginActivity.getResources().getString(R.string.pwdValid));
        Toast.makeText(loginActivity, R.string.register_error, Toast.LENGTH_SHORT).show();
    } else
    if (NetworkUtil.isNetworkAvailable(loginActivity))
    {
        // The new task goes into the activity's loginTask field, replacing any earlier reference,
        // and is created with false as its second argument.
        loginActivity.loginTask = new LoginTask(loginActivity, false);
        loginActivity.loginTask.execute(new Void[0]);
    }
}
}
