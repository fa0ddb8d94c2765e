package mobi.zenvitia.financiald;

import android.content.DialogInterface;

final class GroupDialogListener implements DialogInterface.OnClickListener
{
    private NeicanActivityGroup group;

    GroupDialogListener(NeicanActivityGroup paramNeicanActivityGroup)
    {
        this.group = paramNeicanActivityGroup;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
