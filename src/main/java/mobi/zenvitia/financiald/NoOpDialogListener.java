/*
 * Dialog button listener whose click does nothing, leaving only the dialog's default dismissal.
 */
package mobi.zenvitia.financiald;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener 
{
    private IndividualShareActivityGroup activity;
       
       NoOpDialogListener(IndividualShareActivityGroup parent) 
       {
           this.activity = parent;
       }

       public void onClick(DialogInterface dialogInterface, int i) 
       {
           // Nothing to do; the dialog just closes.
       }
}
