package mobi.zenvitia.financial.types;

/**
 * Where a file can be downloaded and its version.
 */
public class VersionInfo {
	/**
	 * Empty when the requested version is already the newest.
	 */
	private String url;
	private String version;

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}
}
