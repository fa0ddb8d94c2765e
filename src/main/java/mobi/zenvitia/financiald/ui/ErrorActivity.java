/*
 * An error screen with a retry button. A click hides the message and button, shows a progress bar
 * and starts LoadMenuDataTask with this activity. That task appends to the two name lists.
 * showError brings back the message and button. onClick starts a task only while loading is false.
 */
package mobi.zenvitia.financiald.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financiald.Foursquared;
import mobi.zenvitia.financiald.R;

/**
 * 网络或数据错误界面：重试时重新加载菜单数据（LoadMenuDataTask），成功则进入MainMenuActivity。
 */
public class ErrorActivity extends Activity implements OnClickListener {
	/**
	 * The application's session, taken in onCreate.
	 */
	AppSettings dataSource;
	ArrayList informationNames = new ArrayList();
	ArrayList recordNames = new ArrayList();
	/**
	 * Set by a click that starts a task; onClick does nothing while it is true.
	 */
	boolean loading = false;

	private TextView errorText;
	private Button retryButton;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error_activity);

		dataSource = ((Foursquared) getApplication()).getSession();
		errorText = (TextView) findViewById(R.id.errorText);
		retryButton = (Button) findViewById(R.id.retryButton);
		progressBar = (ProgressBar) findViewById(R.id.errorProgress);
		retryButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (!loading) {
			loading = true;
			// The task appends to the name lists, so each try starts them empty.
			informationNames.clear();
			recordNames.clear();
			errorText.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			new LoadMenuDataTask(this).execute();
		}
	}

	/**
	 * Hides the progress bar and shows the message and retry button again. It leaves loading as it
	 * is.
	 */
	void showError() {
		progressBar.setVisibility(View.GONE);
		errorText.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.VISIBLE);
	}
}
