package mobi.zenvitia.financial.network;

/**
 * The server did not accept the user's credentials or token.
 */
public class LoginException extends RuntimeException {
	/**
	 * AppSettings throws it for HTTP 401, with the server's message when there is one.
	 */
	public LoginException(String message) {
		super(message);
	}
}
