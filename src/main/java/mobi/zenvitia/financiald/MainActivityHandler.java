/*
 * Handles message 4 for the main activity by cancelling its progress dialog, if one exists, and
 * toasting that user data loaded; every other what value is ignored.
 */
package mobi.zenvitia.financiald;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 
 *消息处理器
 */
final class MainActivityHandler extends Handler {
	private MainActivity activity;

	/**
	 * constructor.
	 *
	 * @param activity
	 *            主页面activity
	 */
	MainActivityHandler(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 4:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
			}
			Toast.makeText(activity,
					activity.getString(R.string.toast_user_data_load_success), Toast.LENGTH_LONG)
					.show();
			break;
		}
	}
}
