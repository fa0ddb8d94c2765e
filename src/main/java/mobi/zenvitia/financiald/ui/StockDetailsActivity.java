package mobi.zenvitia.financiald.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import mobi.zenvitia.financiald.R;

/**
 * One stock (extras stockCode, stockName, stockMarket): its quote and chart, the articles on it
 * and its comments, one tab each, switched by the tabs or by a horizontal fling. The button in
 * the title adds the stock to the watch list or removes it.
 */
public class StockDetailsActivity extends TabActivity implements View.OnClickListener {

	String stockCode;
	String marketType;
	/** In the watch list; known once FavoriteStateTask has answered. */
	boolean favorite;
	/** The action FavoriteToggleTask sent last: "insert" or "delete". */
	String action;
	GestureDetector gestureDetector;
	private Button favoriteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_details);
		Bundle extras = getIntent().getExtras();
		// The screen expects the three extras; getExtras is read with no null check.
		stockCode = extras.getString("stockCode");
		marketType = extras.getString("stockMarket");
		((TextView) findViewById(R.id.stockName)).setText(extras.getString("stockName"));
		favoriteButton = (Button) findViewById(R.id.addSelbtn);
		favoriteButton.setOnClickListener(this);
		// Runs before any answer, so the button starts with the add action while favorite is
		// false.
		refreshFavoriteState();

		TabHost tabHost = getTabHost();
		addTab(tabHost, R.string.stock_page_chart, QuotationActivity.class);
		addTab(tabHost, R.string.stock_page_list, IndividualStockDetailActivity.class);
		addTab(tabHost, R.string.stock_page_comments, IndividualStockCommandsActivity.class);

		// Flings on the tab content go through this detector to switch tabs.
		gestureDetector = new GestureDetector(this, new StockDetailsGestureListener(tabHost));
		findViewById(android.R.id.tabcontent).setOnTouchListener(new StockDetailsTouchListener(this));

		// Started last, once the button exists, since its answer updates the button.
		new FavoriteStateTask(this).execute();
	}

	/** Each tab gets the stock's extras. */
	private void addTab(TabHost tabHost, int title, Class screen) {
		Intent intent = new Intent(this, screen);
		// Every tab gets the same stockCode, stockName and stockMarket extras.
		intent.putExtras(getIntent().getExtras());
		// The title string is both tag and label, so tags are the localized titles.
		tabHost.addTab(tabHost.newTabSpec(getString(title)).setIndicator(getString(title))
				.setContent(intent));
	}

	/** The button offers the action the current state allows. */
	final void refreshFavoriteState() {
		favoriteButton.setText(favorite ? R.string.del_option : R.string.add_option);
	}

	public void onClick(View v) {
		// Each click starts its own task.
		new FavoriteToggleTask(this).execute();
	}
}
