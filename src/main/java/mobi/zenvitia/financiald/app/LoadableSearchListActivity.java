package mobi.zenvitia.financiald.app;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import mobi.zenvitia.financiald.R;

/**
 * A list screen with a title bar and search box (contentView), the page of the side-menu scroller
 * that a subclass hands to attachMenus. The list's empty view shows a spinner while loading, then
 * a message.
 */
public class LoadableSearchListActivity extends ListActivity {

	protected View contentView;

	protected EditText searchEditText;

	private View emptyView;

	private View emptyProgress;

	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list_activity);
		contentView = findViewById(R.id.contentView);
		// These views are looked up inside contentView, so their ids must be in that subtree.
		searchEditText = (EditText) contentView.findViewById(R.id.serchText);
		emptyView = contentView.findViewById(android.R.id.empty);
		emptyProgress = contentView.findViewById(R.id.emptyProgress);
		emptyText = (TextView) contentView.findViewById(R.id.emptyText);
		// The screen starts with the no-data message and no spinner.
		setEmptyView();
	}

	/** The text the empty view shows when nothing was found. */
	public int getEmptyMessageResId() {
		// A subclass override runs from onCreate, before the subclass has set fields after
		// super.onCreate.
		return R.string.no_data;
	}

	/** A message in the empty view, without the spinner. */
	public void setEmptyText(String text) {
		// The spinner is hidden whenever a message is set, so loading and message never show
		// together.
		emptyProgress.setVisibility(View.GONE);
		emptyText.setText(text);
	}

	public void showLoadingView() {
		emptyProgress.setVisibility(View.VISIBLE);
		emptyText.setText(R.string.loading);
	}

	public void setEmptyView() {
		setEmptyText(getString(getEmptyMessageResId()));
	}

	/**
	 * After the list was shown or hidden by hand: the empty view shows only with the list, and only
	 * while the list has no rows.
	 */
	public void updateEmptyView() {
		ListAdapter adapter = getListView().getAdapter();
		// A missing adapter counts as empty.
		boolean empty = adapter == null || adapter.isEmpty();
		emptyView.setVisibility(empty && getListView().getVisibility() == View.VISIBLE ? View.VISIBLE
				: View.GONE);
	}
}
