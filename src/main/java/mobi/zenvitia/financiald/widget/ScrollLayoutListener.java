package mobi.zenvitia.financiald.widget;

/**
 * Told by ScrollLayout when the user moves to another period.
 */
public interface ScrollLayoutListener {
	/** @param timeInMillis the start of the period moved to */
	void onDateChanged(long timeInMillis);
}
