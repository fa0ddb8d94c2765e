/*
 * Reacts to messages posted for the user details screen; only message code 4 is handled, and every
 * other code is ignored.
 */
package mobi.zenvitia.financiald;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UserDataHandler extends Handler
{
    private UserDetailsActivity screen;

    UserDataHandler(UserDetailsActivity activity)
    {
        this.screen = activity;
    }

    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 4:
            // progressDialog may be null; the toast is shown either way.
            if (this.screen.progressDialog != null)
                this.screen.progressDialog.cancel();
            Toast.makeText(this.screen, this.screen.getString(R.string.toast_user_data_load_success), Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
    }
}
