package mobi.zenvitia.financiald.providers.downloads;

/**
 * Status codes of a download row are HTTP-like, as in Android's download provider: 190 pending,
 * 192 running, 193 paused, 2xx success, 4xx and 5xx errors.
 */
public final class DownloadStatus {

	public static boolean isStatusSuccess(int status) {
		return status >= 200 && status < 300;
	}

	/** Finished, with success or an error. */
	public static boolean isStatusCompleted(int status) {
		// Pending, running and paused (1xx) count as not completed, and so does any 3xx code.
		return (status >= 200 && status < 300) || (status >= 400 && status < 600);
	}
}
