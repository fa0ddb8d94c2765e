/*
 * Turns download progress codes into UI updates on NeicanActivity. Codes 14, 12 and 13 set the
 * underlined status text to downloading, pause or failed. Code 15 swaps the icon and shows the
 * finished text. Codes 13 and 15 also show a short toast, and other codes are ignored.
 */
package mobi.zenvitia.financiald;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.Toast;

final class NeicanDownloadHandler extends Handler {
	private NeicanActivity activity;
	
	public NeicanDownloadHandler(NeicanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// The string is wrapped in <u> and rendered with Html.fromHtml so the status label appears
		// underlined.
		case 14:
			activity.statusText.setText(Html
					.fromHtml("<u>"
							+ activity.getResources().getString(
									R.string.downloading) + "</u>"));

			break;
		case 12:
			activity.statusText.setText(Html
					.fromHtml("<u>"
							+ activity.getResources().getString(R.string.pause)
							+ "</u>"));

			break;
		case 13:
			activity.statusText.setText(Html
					.fromHtml("<u>"
							+ activity.getResources().getString(
									R.string.downfaild) + "</u>"));
			// The toast uses the parent activity when embedded in a group, otherwise this
			// activity.
			if (activity.getParent() != null) {
				Toast.makeText(activity.getParent(),
						activity.getResources().getString(R.string.downfaild), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(activity,
						activity.getResources().getString(R.string.downfaild), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 15:
			// Completion is the only state that changes the icon as well as the text.
			activity.iconView.setImageResource(R.drawable.down_lookmore);
			activity.statusText.setText(Html
					.fromHtml("<u>"
							+ activity.getResources().getString(
									R.string.neicanfinished_text) + "</u>"));
			// Same choice of toast context as the failure case above: the parent activity when
			// there is one, otherwise this activity.
			if (activity.getParent() != null) {
				Toast.makeText(
						activity.getParent(),
						activity.getResources().getString(
								R.string.neicanfinished_info), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.neicanfinished_info), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
