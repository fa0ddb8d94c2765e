package mobi.zenvitia.financiald.app;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mobi.zenvitia.financiald.R;

/**
 * A list screen inside the side-menu scroller. Its layout holds the title bar (headerView), the
 * list and an empty view with a spinner (emptyIcon) and a message; menuContainer is the page a
 * subclass hands to the scroller.
 */
public abstract class LoadableListActivity extends ListActivity {

	public View emptyView;

	protected View emptyIcon;

	protected TextView emptyMessage;

	protected View headerView;

	protected View menuContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadable_list_activity);
		emptyView = findViewById(android.R.id.empty);
		emptyIcon = findViewById(R.id.emptyProgress);
		emptyMessage = (TextView) findViewById(R.id.emptyText);
		headerView = findViewById(R.id.header);
		menuContainer = findViewById(R.id.menuContainer);
		// This calls the subclass in the middle of onCreate, so getEmptyTextResId must not read
		// fields the subclass sets after super.onCreate.
		emptyMessage.setText(getEmptyTextResId());
	}

	/** Spinner and loading text in the empty view, until a subclass lists or hides something. */
	public void showProgress() {
		emptyIcon.setVisibility(View.VISIBLE);
		emptyMessage.setText(R.string.loading);
	}

	/** The text the empty view shows before anything has loaded. */
	public abstract int getEmptyTextResId();
}
