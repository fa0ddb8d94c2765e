/*
 * Dialog button listener that returns to the main menu. It starts MainMenuActivity with a custom
 * finish action and FLAG_ACTIVITY_CLEAR_TOP. If a main menu instance is already in the task, that
 * flag closes every activity above it.
 */
package mobi.zenvitia.financiald;

import android.content.DialogInterface;
import android.content.Intent;

import mobi.zenvitia.financiald.ui.MainMenuActivity;

final class FinishToMainMenuListener implements DialogInterface.OnClickListener
{
    private IndividualShareActivityGroup activity;

    FinishToMainMenuListener(IndividualShareActivityGroup parent)
    {
        activity = parent;
    }

    /**
     * DialogInterface.OnClickListener OnClick
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        Intent intent = new Intent();
        intent.setClass(activity, MainMenuActivity.class);
        intent.setAction("android.action.finish");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清空所有的activity
        activity.startActivity(intent);
    }
}
