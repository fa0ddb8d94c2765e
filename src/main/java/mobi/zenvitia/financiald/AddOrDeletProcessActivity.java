package mobi.zenvitia.financiald;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import mobi.zenvitia.financial.types.ActionResult;

/**
 * Shows a wait screen while favourites are added or deleted, toasts the server's answer and
 * finishes with the "returnCode" extra as its result code. Extras: "useid", "linkid" (comma
 * list), "typeitem" (1 add, 2 delete), "returnCode".
 */
public class AddOrDeletProcessActivity extends Activity {

	private int returnCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_or_delete_process);
		Bundle extras = getIntent().getExtras();
		// 0 when the extra is missing; it is returned whether the action worked or not.
		returnCode = extras.getInt("returnCode");
		// The key is spelled "useid", so senders must use that spelling.
		new AddOrDeleteTaskHolder(this, extras.getString("useid"), extras.getString("linkid"),
				extras.getInt("typeitem")).startTask(this);
	}

	final void onTaskFinished(ActionResult result) {
		// A null result means the task failed, and the network error text is shown.
		Toast.makeText(this, result != null ? result.getTitle()
				+ result.getMessage() : getString(R.string.network_error),
				Toast.LENGTH_SHORT).show();
		setResult(returnCode);
		finish();
	}
}
