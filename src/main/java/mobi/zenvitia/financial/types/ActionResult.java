package mobi.zenvitia.financial.types;

/**
 * The server's answer to an action: whether it succeeded and the texts to show.
 */
public class ActionResult {
	/**
	 * Filled by field name from the JSON item; missing keys leave false and null.
	 */
	private boolean success;
	private String title;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}
}
