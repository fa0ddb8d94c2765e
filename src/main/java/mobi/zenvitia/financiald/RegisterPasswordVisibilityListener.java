/*
 * Switches the registration password between plain and masked display: checked shows the typed
 * characters, unchecked masks them.
 */
package mobi.zenvitia.financiald;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

final class RegisterPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
  private RegisterActivity activity;

  RegisterPasswordVisibilityListener(RegisterActivity act) {
    activity = act;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
    if (checked) {
      // HideReturnsTransformationMethod shows the typed characters unmasked.
      activity.passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    } else {
      activity.passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    // postInvalidate schedules a redraw, so the field is drawn again with the new transformation.
    activity.passwordView.postInvalidate();

  }

}
