/*
 * Gives every TextWatcher callback an empty body, so a field watched by it reacts to no edit; it
 * only stores the registration activity it was built with.
 */
package mobi.zenvitia.financiald;

import android.text.Editable;
import android.text.TextWatcher;

final class EmptyTextWatcher implements TextWatcher {
  private RegisterActivity activity;

  EmptyTextWatcher(RegisterActivity act) {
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
