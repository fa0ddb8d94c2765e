package mobi.zenvitia.financial.network;

/**
 * The server failed or answered something that is not the API's JSON.
 */
public class ServerException extends RuntimeException {
	/**
	 * Unchecked; AppSettings throws it for 5xx codes and unreadable answers.
	 */
	public ServerException(String message) {
		super(message);
	}
}
