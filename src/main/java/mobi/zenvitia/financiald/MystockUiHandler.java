package mobi.zenvitia.financiald;

import android.os.Handler;

/**
 * The stock screen's UI handler, kept in its uiHandler field; nothing posts to it yet.
 */
final class MystockUiHandler extends Handler {
	private MystockwithScrollActivity activity;

	MystockUiHandler(MystockwithScrollActivity activity) {
		this.activity = activity;
	}
}
