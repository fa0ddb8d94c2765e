/*
 * Supplies rows for a list of RecentItems, showing each item's title, pubDate and tags. It keeps
 * the caller's list itself instead of copying it, so changes the caller makes to that list appear
 * once the list view refreshes.
 */
package mobi.zenvitia.financiald.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.RecentItem;
import mobi.zenvitia.financiald.R;

/**
 * Rows of RecentItems: title, publication date and tags.
 */
public class RecentListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ItemList items;

	public RecentListAdapter(Context context, ItemList items) {
		this.inflater = LayoutInflater.from(context);
		// The list is shared, not copied: count and rows always reflect its current contents.
		this.items = items;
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
				R.layout.recent_list_item, parent, false);
		// Every entry must be a RecentItem, or this cast throws.
		RecentItem item = (RecentItem) items.get(position);
		((TextView) view.findViewById(R.id.itemTitle)).setText(item.title);
		((TextView) view.findViewById(R.id.itemDate)).setText(item.pubDate);
		((TextView) view.findViewById(R.id.tags)).setText(item.tags);
		return view;
	}
}
