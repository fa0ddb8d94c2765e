/*
 * An activity that lists the articles on one stock through a ListPager. onCreate sets up the views
 * and adapter, resets the pager and starts the first load under the pager's cursor key.
 * showDetails takes a loaded result and appends it to the pager. It then joins all pages into one
 * list for the adapter and ends the load.
 */
package mobi.zenvitia.financiald.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financiald.Foursquared;
import mobi.zenvitia.financiald.R;
import mobi.zenvitia.financiald.widget.QuoteListAdapter;

/**
 * The articles on one stock (extras stockCode, stockMarket), first page of 10.
 */
public class IndividualStockDetailActivity extends Activity {

	String stockCode;
	String marketType;
	View emptyLayout;
	ProgressBar emptyProgress;
	TextView emptyText;
	/**
	 * Created with this activity when the fields are set up, before onCreate has found any view.
	 */
	private ListPager pager = new ListPager(this);
	private QuoteListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_page_list);
		stockCode = getIntent().getStringExtra("stockCode");
		marketType = getIntent().getStringExtra("stockMarket");
		emptyLayout = findViewById(R.id.empty);
		emptyProgress = (ProgressBar) findViewById(R.id.emptyProgress);
		emptyText = (TextView) findViewById(R.id.emptyText);
		adapter = new QuoteListAdapter(this, ((Foursquared) getApplication()).getCacheManager());
		((ListView) findViewById(R.id.listView1)).setAdapter(adapter);

		// The pager is reset and sized before cursorKey is read for the first load.
		pager.resetPage();
		pager.setPageSize();
		pager.startLoad(this, pager.cursorKey());
	}

	/** Shows the rows of every page loaded; without rows the empty view says there is no data. */
	final void showDetails(ItemList result) {
		pager.addItems(result);
		// Each page the pager holds is an ItemList, and they are joined in order. For example,
		// pages [a,b] and [c] give rows a, b, c.
		ItemList rows = new ItemList();
		for (Object page : pager.getItems()) {
			rows.addAll((ItemList) page);
		}
		adapter.setItems(rows);
		if (rows.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			// Only the spinner hides; emptyLayout stays visible to show the message.
			emptyProgress.setVisibility(View.GONE);
			emptyText.setText(R.string.no_data);
		}
		// The load is ended whether or not any rows were found.
		pager.cancelLoad();
	}
}
