package mobi.zenvitia.financiald;

import android.os.Handler;

/**
 * The stock screen's UI handler, kept in its uiHandler field; it handles no messages.
 */
final class MystockUiHandler extends Handler {

	/**
	 * The activity is not kept. The handler binds to the looper of the thread that constructs it.
	 */
	MystockUiHandler(MystockwithScrollActivity activity) {
	}
}
