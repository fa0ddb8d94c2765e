/*
 * On any dialog button, starts MainMenuActivity with the action "android.action.finish" and
 * FLAG_ACTIVITY_CLEAR_TOP, so if MainMenuActivity is already in the task, every activity above it
 * is closed.
 */
package mobi.zenvitia.financiald;

import android.content.DialogInterface;
import android.content.Intent;

import mobi.zenvitia.financiald.ui.MainMenuActivity;

final class MainMenuDialogListener
    implements DialogInterface.OnClickListener
{
    private NeicanActivityGroup group;

    MainMenuDialogListener(NeicanActivityGroup neicanGroup)
    {
        this.group = neicanGroup;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent();
        intent.setClass(this.group, MainMenuActivity.class);
        intent.setAction("android.action.finish");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.group.startActivity(intent);
    }
}
