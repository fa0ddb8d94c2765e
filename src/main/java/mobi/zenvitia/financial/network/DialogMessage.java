package mobi.zenvitia.financial.network;

/**
 * A message for the user: shown in a dialog, or thrown when the server refuses a request and
 * says why.
 */
public class DialogMessage extends RuntimeException {
	/**
	 * Unchecked, so it passes through API methods that declare only IOException.
	 */
	public DialogMessage(String message) {
		super(message);
	}
}
