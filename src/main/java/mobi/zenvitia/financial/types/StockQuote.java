package mobi.zenvitia.financial.types;

/**
 * A stock's state for the user: whether it is in the user's watch list.
 */
public class StockQuote {
	/**
	 * Stays false when the answer has no inWatchlist key.
	 */
	private boolean inWatchlist;

	public boolean isInWatchlist() {
		return inWatchlist;
	}
}
