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
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // setText fires onTextChanged again, so the text is set only when trimming changes it.
    String text = activity.emailView.getText().toString();
    if (!text.equals(text.trim())) {
      activity.emailView.setText(text.trim());
    }
  }

}
