package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoggedInReceiver extends BroadcastReceiver
{
	final Foursquared app;

	LoggedInReceiver(Foursquared app)
	{
		this.app = app;
	}

	public final void onReceive(Context paramContext, Intent paramIntent)
	{
		if ("mobi.zenvitia.financiald.intent.action.LOGGED_IN"
				.equals(paramIntent.getAction())) {
			this.app.sendHandlerPing();
		}
	}
}
