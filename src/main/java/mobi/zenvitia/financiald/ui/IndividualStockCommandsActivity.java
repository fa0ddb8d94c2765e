/*
 * An activity that reads the stock's code and market from its intent and finds the empty-state
 * views and the comment summary. It binds a CommentListAdapter, built on the application's cache
 * manager, to the list. It then starts CommandsLoadTask with this activity.
 */
package mobi.zenvitia.financiald.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.zenvitia.financiald.Foursquared;
import mobi.zenvitia.financiald.R;
import mobi.zenvitia.financiald.widget.CommentListAdapter;
import mobi.zenvitia.financiald.widget.CommentSummaryView;

/**
 * The comments on one stock (extras stockCode, stockMarket), headed by their number.
 */
public class IndividualStockCommandsActivity extends Activity {

	/**
	 * These fields are package-private like the views below, and CommandsLoadTask receives this
	 * activity.
	 */
	String stockCode;
	String marketType;
	View emptyLayout;
	ProgressBar emptyProgress;
	TextView emptyText;
	CommentSummaryView summaryView;
	CommentListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_commands);
		stockCode = getIntent().getStringExtra("stockCode");
		marketType = getIntent().getStringExtra("stockMarket");
		emptyLayout = findViewById(R.id.commsPrgOuter);
		emptyProgress = (ProgressBar) findViewById(R.id.commsemptyProgress);
		emptyText = (TextView) findViewById(R.id.commsemptyText);
		summaryView = (CommentSummaryView) findViewById(R.id.commentSummary);
		listAdapter = new CommentListAdapter(this, ((Foursquared) getApplication())
				.getCacheManager());
		((ListView) findViewById(R.id.stockcommentList)).setAdapter(listAdapter);

		// Started last, after every field it could reach through this activity has been set.
		new CommandsLoadTask(this, this).execute();
	}
}
