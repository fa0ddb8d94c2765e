/*
 * Checks the username field when it loses focus, using trimmed text. Empty input gets the
 * username-required error, and non-empty input that fails LoginActivity.isValidLength gets the
 * length error. Gaining focus, or valid input, sets no error and leaves any earlier one in place.
 */
package mobi.zenvitia.financiald;

import android.text.TextUtils;
import android.view.View;

final class UsernameFocusListener implements android.view.View.OnFocusChangeListener
{
    private LoginActivity loginActivity;

    UsernameFocusListener(LoginActivity activity)
    {
        loginActivity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus)
    {
        boolean hasText;

        if (!TextUtils.isEmpty(loginActivity.userNameInput.getText().toString().trim()))
            hasText = true;
        else
            hasText = false;

        // These are the same first and third checks that LoginClickListener runs, in the same
        // order.
        if (!hasFocus) {
            if (!hasText) {
                loginActivity.userNameInput.setError(loginActivity.getResources().getString(R.string.username_title));
            } else if (!LoginActivity.isValidLength(loginActivity.userNameInput.getText().toString().trim())) {
                loginActivity.userNameInput.setError(loginActivity.getResources().getString(R.string.userValid));
            }
        }
    }

}
