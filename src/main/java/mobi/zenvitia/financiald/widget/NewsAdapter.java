/*
 * Supplies news rows from the adapter's own copy of the list given to setItems; clear and setItems
 * both refresh the list view. getView fills title, source and date from a NewsItem and colours
 * title and source from a two-entry int array looked up in AppConfig's params map.
 */
package mobi.zenvitia.financiald.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.NewsItem;
import mobi.zenvitia.financiald.AppConfig;
import mobi.zenvitia.financiald.R;
import mobi.zenvitia.financiald.Theme;
import mobi.zenvitia.financiald.util.CacheManager;

/**
 * Rows of news items: title, source and date. Colours {title, source} come from AppConfig.params,
 * by the item's id once it was read, otherwise by its source (black and the brand colour when the
 * source has none).
 */
public class NewsAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ItemList items = new ItemList();

	public NewsAdapter(Context context, CacheManager cacheManager) {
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
		// A reused row still carries the colours of its last item, so both colours are set on
		// every call, the default included.
		View view = convertView != null ? convertView : inflater.inflate(
				R.layout.news_list_item, parent, false);
		// Every entry must be a NewsItem, or this cast throws.
		NewsItem item = (NewsItem) items.get(position);
		TextView title = (TextView) view.findViewById(R.id.itemTitle);
		TextView source = (TextView) view.findViewById(R.id.itemSource);
		title.setText(item.getTitle());
		source.setText(item.getSource());
		((TextView) view.findViewById(R.id.itemDate)).setText(item.getDate());
		HashMap colors = AppConfig.getInstance().params;
		// containsKey makes the id lookup win over the source lookup; if the id key is present but
		// maps to null, the result is null and the row falls to the default pair instead of the
		// source's colours.
		int[] pair = (int[]) (colors.containsKey(item.getId()) ? colors.get(item.getId()) : colors
				.get(item.getSource()));
		if (pair == null) {
			pair = new int[] { Color.BLACK, Theme.brandColor };
		}
		// pair[0] colours the title and pair[1] the source.
		title.setTextColor(pair[0]);
		source.setTextColor(pair[1]);
		return view;
	}
}
