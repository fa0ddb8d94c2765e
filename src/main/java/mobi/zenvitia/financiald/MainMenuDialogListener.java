package mobi.zenvitia.financiald;

import android.content.DialogInterface;
import android.content.Intent;

import mobi.zenvitia.financiald.ui.MainMenuActivity;

final class MainMenuDialogListener
    implements DialogInterface.OnClickListener
{
    private NeicanActivityGroup group;

    MainMenuDialogListener(NeicanActivityGroup paramNeicanActivityGroup)
    {
        this.group = paramNeicanActivityGroup;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        Intent localIntent = new Intent();
        localIntent.setClass(this.group, MainMenuActivity.class);
        localIntent.setAction("android.action.finish");
        localIntent.setFlags(67108864);
        this.group.startActivity(localIntent);
    }
}
