/*
 * Feeds the stock screen's ViewFlow. A page position indexes both PAGES, the layout inflated for
 * that page, and TITLES, the string shown for it, so the two arrays must stay the same length and
 * in the same order.
 */
package mobi.zenvitia.financiald.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import mobi.zenvitia.financiald.R;

import org.taptwo.android.widget.TitleProvider;

/**
 * The pages of the stock screen's ViewFlow, each with its title: chart and quote, the articles
 * on the stock, F10 profile, comments.
 */
public class ChartPagerAdapter extends BaseAdapter implements TitleProvider {

	private static final int[] PAGES = { R.layout.stock_page_chart, R.layout.stock_page_list,
			R.layout.stock_page_f10, R.layout.stock_page_comments };

	private static final int[] TITLES = { R.string.stock_page_chart, R.string.stock_page_list,
			R.string.stock_page_f10, R.string.stock_page_comments };

	private Context context;

	public ChartPagerAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return PAGES.length;
	}

	public Object getItem(int position) {
		// The item for a position is its page title.
		return getTitle(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A view handed back by the flow is returned unchanged; otherwise the position's layout is
		// inflated without attaching it, because the flow adds it to the parent itself.
		return convertView != null ? convertView : LayoutInflater.from(context).inflate(
				PAGES[position], parent, false);
	}

	public String getTitle(int position) {
		return context.getString(TITLES[position]);
	}
}
