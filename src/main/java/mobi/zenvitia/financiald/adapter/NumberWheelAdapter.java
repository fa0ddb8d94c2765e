package mobi.zenvitia.financiald.adapter;

/**
 * The numbers from min to max as wheel items, each padded with zeros to at least digits digits.
 */
public class NumberWheelAdapter {
	private int min;
	private int max;
	private byte digits;

	public NumberWheelAdapter(int min, int max, byte digits) {
		this.min = min;
		this.max = max;
		this.digits = digits;
	}

	public int getItemsCount() {
		// Both ends count: min 0 and max 59 give 60 items.
		return max - min + 1;
	}

	public String getItem(int index) {
		String text = String.valueOf(min + index);
		// With digits 2, the number 5 becomes "05"; longer numbers stay as they are.
		while (text.length() < digits) {
			text = "0" + text;
		}
		return text;
	}
}
