/*
 * Supplies watch-list rows from the adapter's own copy of the list passed to setItems, refreshing
 * the view on setItems and clear. getView sets name and code directly; price and percent depend on
 * whether the change value is the text "null".
 */
package mobi.zenvitia.financiald.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.StockItem;
import mobi.zenvitia.financiald.R;
import mobi.zenvitia.financiald.util.CacheManager;
import mobi.zenvitia.financiald.util.PriceFormatter;

/**
 * Rows of the watch list: name, code, last price and change percent, the last two coloured by the
 * sign of the change. A quote value the server does not have ("null") is shown as "--".
 */
public class StockAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ItemList items = new ItemList();

	public StockAdapter(Context context, CacheManager cacheManager) {
		inflater = LayoutInflater.from(context);
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public void setItems(ItemList list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(
				R.layout.stock_list_item, parent, false);
		StockItem stock = (StockItem) items.get(position);
		((TextView) view.findViewById(R.id.stockName)).setText(stock.getName());
		((TextView) view.findViewById(R.id.stockCode)).setText(stock.getCode());
		TextView price = (TextView) view.findViewById(R.id.nowprice);
		TextView percent = (TextView) view.findViewById(R.id.updownpersent);
		// Only the change field decides whether the row has a quote; when it does, price and
		// percent are shown as the server sent them.
		boolean known = !"null".equals(stock.getChange());
		price.setText(known ? stock.getLastPrice() : "--");
		percent.setText(known ? stock.getChangePercent() + "%" : "--");
		// A known change is parsed and its sign picks the colour: "-0.35" gives green, "0.00"
		// black and "1.2" red. An unknown change uses colorOf(0), which is black. Text that is
		// neither "null" nor a number makes parseFloat throw NumberFormatException.
		int color = known ? PriceFormatter.changeColor(Float.parseFloat(stock.getChange()))
				: PriceFormatter.colorOf(0);
		price.setTextColor(color);
		percent.setTextColor(color);
		return view;
	}
}
