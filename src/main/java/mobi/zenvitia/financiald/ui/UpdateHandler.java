package mobi.zenvitia.financiald.ui;

import android.os.Handler;

/**
 * The quotation screen's UI handler, kept in its uiHandler field; nothing posts to it.
 */
final class UpdateHandler extends Handler {

	/**
	 * The implicit super() binds the handler to the Looper of the constructing thread, which must
	 * have one. The activity is not stored.
	 */
	UpdateHandler(QuotationActivity activity) {
	}
}
