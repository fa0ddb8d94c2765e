package mobi.zenvitia.financiald.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Holds the newest location fix: the last known fix of the enabled providers, or one delivered
 * to it as a LocationListener.
 */
public final class LocationHolder implements LocationListener {

	private final Context context;

	private Location location;

	public LocationHolder(Context context) {
		this.context = context;
	}

	/** The newest fix, or null when there is none. */
	public Location getLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getProviders(true)) {
			Location last = manager.getLastKnownLocation(provider);
			if (last != null && (location == null || last.getTime() > location.getTime())) {
				location = last;
			}
		}
		return location;
	}

	public void stopUpdates() {
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	public void onLocationChanged(Location fix) {
		location = fix;
	}
}
