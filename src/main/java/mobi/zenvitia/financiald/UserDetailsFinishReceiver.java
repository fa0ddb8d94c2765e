package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UserDetailsFinishReceiver extends BroadcastReceiver
{
    private UserDetailsActivity screen;

    UserDetailsFinishReceiver(UserDetailsActivity paramUserDetailsActivity)
    {
        this.screen = paramUserDetailsActivity;
    }

    public final void onReceive(Context paramContext, Intent paramIntent)
    {
        this.screen.finish();
    }
}
