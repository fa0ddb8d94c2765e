/*
 * Text watcher bound to a LoginActivity whose three callbacks are all empty, so attaching it to a
 * field causes no action on any edit.
 */
package mobi.zenvitia.financiald;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginUsernameWatcher implements TextWatcher
{
    private LoginActivity activity;

    LoginUsernameWatcher(LoginActivity activity)
    {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
