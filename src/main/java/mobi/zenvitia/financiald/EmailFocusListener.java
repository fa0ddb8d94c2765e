/*
 * Checks the registration email field when it loses focus and sets an error if the field is empty
 * or fails a simple address pattern; gaining focus does nothing.
 */
package mobi.zenvitia.financiald;

import android.text.TextUtils;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class EmailFocusListener implements View.OnFocusChangeListener {
  private RegisterActivity activity;

  EmailFocusListener(RegisterActivity act) {
    activity = act;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    String emailToVerify;
    boolean isEmpty = TextUtils.isEmpty(activity.emailView.getText());
    
    if (!hasFocus) {
      if (isEmpty) {
        activity.emailView.setError(activity.getResources().getString(R.string.email_title));
        return;
      } else {
        emailToVerify = activity.emailView.getText().toString().trim();
        Pattern p = Pattern.compile("\\w+[\\w]*@[\\w]+\\.[\\w]+$");
        Matcher m = p.matcher(emailToVerify);
        if (!m.matches()) {
          activity.emailView.setError(activity.getResources().getString(R.string.email_format));
          return;
        }
      }
    }
    
  }

}
