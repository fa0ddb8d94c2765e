package mobi.zenvitia.financiald.util;

import android.graphics.Color;

import java.util.Locale;

/**
 * Quote texts and colours. As Chinese markets show them, a rise is red, a fall green, no change
 * black.
 */
public final class PriceFormatter {

	private static final int FALL_GREEN = Color.rgb(0, 153, 0);

	/** 1 when value is above base, -1 when below, 0 when equal. */
	public static int compare(float value, float base) {
		// NaN is neither above nor below, so it gives 0 and shows black.
		return value > base ? 1 : (value < base ? -1 : 0);
	}

	/** The colour of a state from compare. */
	public static int colorOf(int state) {
		return state > 0 ? Color.RED : (state < 0 ? FALL_GREEN : Color.BLACK);
	}

	/** The colour of a change by its sign. */
	public static int changeColor(float change) {
		return colorOf(compare(change, 0f));
	}

	public static String formatPrice(float value, int decimals) {
		// Locale.US keeps the decimal point a dot whatever the device locale: 3.14159 with 2
		// decimals gives "3.14".
		return String.format(Locale.US, "%." + decimals + "f", value);
	}

	public static String formatPercent(float value, int decimals) {
		return formatPrice(value, decimals) + "%";
	}

	/** An amount of 10000 or more is shortened to 万 (1e4) or 亿 (1e8); a smaller one stays as it is. */
	public static String roundPrice(String text, int decimals) {
		// text must parse as a number, or NumberFormatException. With 2 decimals, 123456789 gives
		// "1.23亿" and 56789 gives "5.68万". A smaller value is returned unchanged, not reformatted.
		double value = Double.parseDouble(text);
		if (Math.abs(value) >= 1e8) {
			return formatPrice((float) (value / 1e8), decimals) + "亿";
		}
		if (Math.abs(value) >= 1e4) {
			return formatPrice((float) (value / 1e4), decimals) + "万";
		}
		return text;
	}

	/** A volume is a whole number, shortened as roundPrice does. */
	public static String formatVolume(String text, int decimals) {
		// Rounded before shortening: 9999.5 becomes 10000 and so "1.00万" with 2 decimals.
		return roundPrice(String.valueOf(Math.round(Double.parseDouble(text))), decimals);
	}
}
