/*
 * Dialog button callback that keeps a UserDetailsActivity reference; its onClick takes no action
 * for any button.
 */
package mobi.zenvitia.financiald;

import android.content.DialogInterface;

final class UserDetailsDialogListener implements DialogInterface.OnClickListener
{
    private UserDetailsActivity screen;

    UserDetailsDialogListener(UserDetailsActivity activity)
    {
        this.screen = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
