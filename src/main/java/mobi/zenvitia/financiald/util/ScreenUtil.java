package mobi.zenvitia.financiald.util;

import android.content.Context;

public final class ScreenUtil {

	/** The display's height in pixels. */
	public static int getScreenHeight(Context context) {
		// Height in the current orientation, so it changes on rotation.
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
