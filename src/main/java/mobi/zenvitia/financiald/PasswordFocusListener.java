/*
 * Checks the registration password when its field loses focus and sets at most one error. The
 * order is: empty, then a failed isValidLength, then text for which containsChinese is true.
 */
package mobi.zenvitia.financiald;

import android.text.TextUtils;
import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener {
  private RegisterActivity activity;

  PasswordFocusListener(RegisterActivity act) {
    activity = act;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    String trimmedPasswordInput = activity.passwordView.getText().toString().trim();
    // Emptiness is tested on the trimmed text, so a value made only of spaces gets the empty-field
    // error.
    boolean isEmpty = TextUtils.isEmpty(trimmedPasswordInput);

    if (!hasFocus) {
      if (!isEmpty) {
        // Each check returns right after setting its error, so a value that fails both the length
        // and the character test shows only the length error.
        if (!LoginActivity.isValidLength(activity.passwordView.getText().toString().trim())) {
          activity.passwordView.setError(activity.getResources().getString(R.string.pwdValid));
          return;
        }
        if (AccountDetailsEditActivity.containsChinese(activity.passwordView.getText().toString().trim())) {
          activity.passwordView.setError(activity.getResources().getString(R.string.pwdisChinse));
          return;
        }
      } else {
        activity.passwordView.setError(activity.getResources().getString(R.string.passwrod_title));
        return;
      }
    }
    
  }

}
