package mobi.zenvitia.financiald.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the newest location fix: the last known fix of the enabled providers. It starts no
 * location updates of its own, so it has none to stop.
 */
public final class LocationHolder {

	private final Context context;

	public LocationHolder(Context context) {
		this.context = context;
	}

	/** The newest fix, or null when there is none. */
	public Location getLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		// Only enabled providers are asked. With none of them, or no fix from any, the result is
		// null.
		for (String provider : manager.getProviders(true)) {
			Location last = manager.getLastKnownLocation(provider);
			// The newest fix by time wins, whatever its accuracy.
			if (last != null && (location == null || last.getTime() > location.getTime())) {
				location = last;
			}
		}
		return location;
	}

	public void stopUpdates() {
	}
}
