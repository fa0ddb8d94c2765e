/*
 * Closes the user details screen on any broadcast delivered to it; the intent's action and extras
 * are not examined.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UserDetailsFinishReceiver extends BroadcastReceiver
{
    private UserDetailsActivity screen;

    UserDetailsFinishReceiver(UserDetailsActivity activity)
    {
        this.screen = activity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        this.screen.finish();
    }
}
