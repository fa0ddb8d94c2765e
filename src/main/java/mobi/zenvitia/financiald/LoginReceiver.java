/*
 * Hands every broadcast it receives straight to screen.loginWithIntent, without checking the
 * action or extras here.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginReceiver extends BroadcastReceiver
{

	private LoginActivity screen;

	LoginReceiver(LoginActivity activity)
	{
		this.screen = activity;
	}

	public final void onReceive(Context context, Intent intent)
	{
		this.screen.loginWithIntent(intent);
	}
}
