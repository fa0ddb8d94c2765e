package mobi.zenvitia.financiald;

import android.content.DialogInterface;

final class UserDetailsDialogListener implements DialogInterface.OnClickListener
{
    private UserDetailsActivity screen;

    UserDetailsDialogListener(UserDetailsActivity paramUserDetailsActivity)
    {
        this.screen = paramUserDetailsActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
