/*
 * Relays the login broadcast to the application: only an intent whose action is
 * mobi.zenvitia.financiald.intent.action.LOGGED_IN calls app.sendHandlerPing(); every other intent
 * is ignored.
 */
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

	public final void onReceive(Context context, Intent intent)
	{
		if ("mobi.zenvitia.financiald.intent.action.LOGGED_IN"
				.equals(intent.getAction())) {
			this.app.sendHandlerPing();
		}
	}
}
