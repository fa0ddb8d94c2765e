package mobi.zenvitia.financial;

/**
 * A location to report: latitude, longitude and accuracy as text, each null when unknown.
 */
public final class LocationParams {
	/**
	 * Sent as lat, lon and accuracy; a null field is left out.
	 */
	final String lat;
	final String lon;
	final String accuracy;

	public LocationParams(String lat, String lon, String accuracy) {
		this.lat = lat;
		this.lon = lon;
		this.accuracy = accuracy;
	}
}
