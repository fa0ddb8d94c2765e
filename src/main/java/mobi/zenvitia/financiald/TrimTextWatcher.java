package mobi.zenvitia.financiald;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the email field free of leading and trailing spaces while the user types.
 */
final class TrimTextWatcher implements TextWatcher {
  private RegisterActivity activity;

  TrimTextWatcher(RegisterActivity act) {
    activity = act;
  }

  @Override
  public final void afterTextChanged(Editable s) {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int countest) {
    // setText fires onTextChanged again. That second pass changes nothing once the text is already
    // trimmed.
    activity.emailView.setText(activity.emailView.getText().toString().trim());
  }

}
