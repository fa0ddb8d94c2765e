package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver2 extends BroadcastReceiver
{
    private UserDetailsActivity screen;

    FinishReceiver2(UserDetailsActivity paramUserDetailsActivity)
    {
        this.screen = paramUserDetailsActivity;
    }

    public final void onReceive(Context paramContext, Intent paramIntent)
    {
        this.screen.finish();
    }
}
