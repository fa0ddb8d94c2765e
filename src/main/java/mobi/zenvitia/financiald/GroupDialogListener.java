/*
 * Dialog button callback built around a NeicanActivityGroup; its onClick takes no action for any
 * button.
 */
package mobi.zenvitia.financiald;

import android.content.DialogInterface;

final class GroupDialogListener implements DialogInterface.OnClickListener
{
    private NeicanActivityGroup group;

    GroupDialogListener(NeicanActivityGroup neicanGroup)
    {
        this.group = neicanGroup;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
