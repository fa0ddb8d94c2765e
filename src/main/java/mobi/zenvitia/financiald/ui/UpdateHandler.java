package mobi.zenvitia.financiald.ui;

import android.os.Handler;

/**
 * The quotation screen's UI handler, kept in its uiHandler field; nothing posts to it yet.
 */
final class UpdateHandler extends Handler {
	private QuotationActivity activity;

	UpdateHandler(QuotationActivity activity) {
		this.activity = activity;
	}
}
