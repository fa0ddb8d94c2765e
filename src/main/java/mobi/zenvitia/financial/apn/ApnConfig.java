/*
 * Ten plain strings, each null until set, with a getter for every field and setters for seven of
 * them. Nothing is parsed or checked, so port, mcc and mnc stay as text.
 */
package mobi.zenvitia.financial.apn;

/**
 * One row of the telephony carriers table, as ApnSwitcher looks it up and inserts it.
 */
final class ApnConfig {
	private String name;
	private String apn;
	private String proxy;
	private String port;
	private String user;
	private String password;
	private String mcc;
	private String mnc;
	/**
	 * Stored on its own: setting mcc or mnc leaves it unchanged, so keeping the three consistent
	 * is up to the caller.
	 */
	private String numeric;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApn() {
		return apn;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public String getProxy() {
		return proxy;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * user, password and type have no setter here, so on an instance built by the implicit
	 * constructor they read as null.
	 */
	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getMcc() {
		return mcc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public String getMnc() {
		return mnc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public String getNumeric() {
		return numeric;
	}

	public void setNumeric(String numeric) {
		this.numeric = numeric;
	}

	public String getType() {
		return type;
	}
}
