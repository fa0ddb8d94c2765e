package mobi.zenvitia.financiald.util;

import android.app.AlertDialog;
import android.content.Context;

import mobi.zenvitia.financial.network.DialogMessage;
import mobi.zenvitia.financiald.R;

public final class DialogUtil {

	/** A dialog with the message's text and an OK button. */
	public static void showMessage(Context context, DialogMessage message) {
		show(context, message.getMessage());
	}

	/** As showMessage for a failed load: the error's text, or a general failure text without one. */
	public static void showError(Context context, Exception error) {
		// A null error and an error without a message both fall back to the general failure text.
		show(context, error != null && error.getMessage() != null ? error.getMessage()
				: context.getString(R.string.loading_data_failured));
	}

	private static void show(Context context, String text) {
		// The context must be able to show a window, such as an Activity. OK only dismisses.
		new AlertDialog.Builder(context).setTitle(R.string.dailog_title_info).setMessage(text)
				.setPositiveButton(R.string.main_confirm, null).create().show();
	}
}
