/*
 * Implements every TextWatcher callback as an empty body, so a field using it reacts to no edit;
 * the registration activity passed in is only stored.
 */
package mobi.zenvitia.financiald;

import android.text.Editable;
import android.text.TextWatcher;

final class NoopTextWatcher implements TextWatcher {
  private RegisterActivity activity;

  NoopTextWatcher(RegisterActivity act) {
    activity = act;
  }
    
  @Override
  public final void afterTextChanged(Editable s) {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start,
      int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before,
      int count) {
  }
}
