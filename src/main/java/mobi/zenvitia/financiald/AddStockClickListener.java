package mobi.zenvitia.financiald;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The add button asks to add the stock to the watch list, or to remove it when it is in the list
 * already; on confirmation MystockwithScrollActionTask sends "insert" or "delete".
 */
final class AddStockClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	private MystockwithScrollActivity activity;

	AddStockClickListener(MystockwithScrollActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle(activity.optionTitle)
				.setMessage(activity.optionInfo).setPositiveButton(R.string.main_confirm, this)
				.setNegativeButton(R.string.main_cancel, null).show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// inWatchlist is read when the user confirms, not when the dialog opens, so the state at
		// confirmation decides the action.
		activity.optionTag = activity.inWatchlist ? "delete" : "insert";
		new MystockwithScrollActionTask(activity).execute();
	}
}
