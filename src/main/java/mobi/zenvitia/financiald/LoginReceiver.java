package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginReceiver extends BroadcastReceiver
{

	private LoginActivity screen;

	LoginReceiver(LoginActivity paramLoginActivity)
	{
		this.screen = paramLoginActivity;
	}

	public final void onReceive(Context paramContext, Intent paramIntent)
	{
		this.screen.loginWithIntent(paramIntent);
	}
}
