/*
 * Only code and market have setters. Every getter returns its text unchanged, so a missing value
 * reaches callers as the string "null" and must be tested for before it is parsed as a number.
 */
package mobi.zenvitia.financial.types;

/**
 * A stock and its quote. Prices are text; the server sends "null" for a value it does not have.
 */
public class StockItem {
	/**
	 * AppSettings.fill sets each field by reflection from the JSON key of the same name, so
	 * renaming a field silently drops its value from every answer.
	 */
	private String code;
	private String market;
	private String name;
	private String key;
	private String lastPrice;
	private String change;
	private String changePercent;
	private String prevClose;
	private String open;
	private String high;
	private String low;
	private String volume;
	private String turnover;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public String getLastPrice() {
		return lastPrice;
	}

	public String getChange() {
		return change;
	}

	public String getChangePercent() {
		return changePercent;
	}

	public String getPrevClose() {
		return prevClose;
	}

	public String getOpen() {
		return open;
	}

	public String getHigh() {
		return high;
	}

	public String getLow() {
		return low;
	}

	public String getVolume() {
		return volume;
	}

	public String getTurnover() {
		return turnover;
	}
}
