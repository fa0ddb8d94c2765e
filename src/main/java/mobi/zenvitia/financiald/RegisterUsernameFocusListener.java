package mobi.zenvitia.financiald;

import android.text.TextUtils;
import android.view.View;

/**
 * Validates the username on blur. An empty value, a bad format and a failed isValidLength each set
 * their own error.
 */
final class RegisterUsernameFocusListener implements View.OnFocusChangeListener {
  private RegisterActivity activity;

  RegisterUsernameFocusListener(RegisterActivity act) {
    activity = act;
  }

  /**
   * Only a blur runs the checks. This listener never clears an error, so a valid value keeps an
   * older error until submit clears it.
   */
  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    String trimmedInput = activity.usernameView.getText().toString().trim();
    boolean isEmpty = TextUtils.isEmpty(trimmedInput);
    
    if (!hasFocus) {
      if (!isEmpty) {
        // This length test is always true here, since the value was already found non-empty after
        // trimming.
        if (activity.usernameView.getText().toString().trim().length() > 0) {
          // The format check runs before isValidLength, so a value failing both shows only the
          // format error.
          if (!RegisterActivity.isValidUsernameFormat(activity.usernameView.getText().toString().trim())) {
            activity.usernameView.setError(activity.getResources().getString(R.string.username_error));
            return;
          }
        }
        // The length rule is applied to the trimmed text.
        if (!LoginActivity.isValidLength(activity.usernameView.getText().toString().trim())) {
          activity.usernameView.setError(activity.getResources().getString(R.string.userValid));
          return;
        }
      } else {
        // The empty case uses the username_title string as its error text.
        activity.usernameView.setError(activity.getResources().getString(R.string.username_title));
        return;
      }
    }

  }

}
