package mobi.zenvitia.financiald;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UserDataHandler extends Handler
{
    private UserDetailsActivity screen;

    UserDataHandler(UserDetailsActivity paramUserDetailsActivity)
    {
        this.screen = paramUserDetailsActivity;
    }

    public final void handleMessage(Message paramMessage)
    {
        switch (paramMessage.what)
        {
        case 4:
            if (this.screen.progressDialog != null)
                this.screen.progressDialog.cancel();
            Toast.makeText(this.screen, this.screen.getString(R.string.toast_user_data_load_success), Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
    }
}
