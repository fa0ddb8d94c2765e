package mobi.zenvitia.financial.types;

/**
 * A user as the server returns it; the token identifies the user in later calls. userType is 1
 * for a paid subscription.
 */
public class UserInfo {
	private String userId;
	private String username;
	private String token;
	private String email;
	private String mobile;
	private String accountKey;
	/**
	 * Read with getInt; 1 means a paid subscription, and 0 is kept when the key is missing.
	 */
	private int userType;

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}

	public String getEmail() {
		return email;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAccountKey() {
		return accountKey;
	}

	public int getUserType() {
		return userType;
	}
}
