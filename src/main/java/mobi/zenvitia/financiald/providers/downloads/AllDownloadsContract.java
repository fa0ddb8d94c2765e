package mobi.zenvitia.financiald.providers.downloads;

import android.net.Uri;

/**
 * The app's own downloads provider: its authority and the two tables' URIs, as in Android's
 * download provider (my_downloads, all_downloads).
 */
public final class AllDownloadsContract {

	/**
	 * This must match the provider authority declared for DownloadProvider, or these URIs reach no
	 * provider.
	 */
	public static final String AUTHORITY = "mobi.zenvitia.financiald.downloads";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");

	public static final Uri ALL_DOWNLOADS_URI = Uri.parse("content://" + AUTHORITY + "/all_downloads");
}
