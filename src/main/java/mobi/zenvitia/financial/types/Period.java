package mobi.zenvitia.financial.types;

/**
 * A span of time with its title, from start to end (milliseconds, both included).
 */
public class Period {
	/**
	 * Callers keep start no later than end; the constructor does not check it.
	 */
	private final String title;
	private final long start;
	private final long end;

	public Period(String title, long start, long end) {
		this.title = title;
		this.start = start;
		this.end = end;
	}

	public String getTitle() {
		return title;
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}
}
