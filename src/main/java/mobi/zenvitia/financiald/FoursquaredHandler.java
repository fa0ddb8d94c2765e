/*
 * Runs on the Looper passed in, so the work happens on that looper's thread. Message 1 sends the
 * device location to the session's user-location update and saves the returned user into
 * preferences. Other codes do nothing beyond the base handler. Dialog, I/O and server errors are
 * swallowed, which leaves the stored user as it was.
 */
package mobi.zenvitia.financiald;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import mobi.zenvitia.financial.LocationParams;
import mobi.zenvitia.financial.network.DialogMessage;
import mobi.zenvitia.financial.network.ServerException;
import mobi.zenvitia.financial.types.UserInfo;
import mobi.zenvitia.financiald.prefs.UserPrefs;

final class FoursquaredHandler extends Handler {

	private Foursquared app;

    public FoursquaredHandler(Foursquared f, Looper looper) {
        super(looper);
        this.app = f;
    }

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			try {
				Log.d("Foursquared", "Updating user.");
				Location location = app.getLocation();
				LocationParams locationAsLatLon = null;
				// With no location at all, every LocationParams field is null.
				if (location == null) {
					locationAsLatLon = new LocationParams((String) null,
							(String) null,
							(String) null);
				} else {
					// A coordinate of exactly 0.0 counts as unknown and is sent as null. For
					// example, latitude 0.0 with longitude 116.4 gives lat null and lon "116.4".
					String lat = location != null && location.getLatitude() != 0.0D ? String
							.valueOf(location.getLatitude()) : null;
					String lon = location != null && location.getLongitude() != 0.0D ? String
							.valueOf(location.getLongitude()) : null;
					String alt = location != null
							&& location.hasAccuracy() ? String
							.valueOf(location.getAccuracy()) : null;
					String alg = location != null
							&& location.hasAccuracy() ? String
							.valueOf(location.hasAltitude()) : null;
					locationAsLatLon = new LocationParams(lat, lon, alt);
				}
				UserInfo user = app.getSession()
						.updateUserLocation(locationAsLatLon);
				SharedPreferences.Editor editor = app.prefs.edit();
				UserPrefs.saveUser(editor, user);
				editor.commit();
			} catch (DialogMessage e) {
				// ignored
			} catch (IOException e) {
				// ignored
			} catch (ServerException e) {
				// ignored
			}
			break;
		}
	}
}
