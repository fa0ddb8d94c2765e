/*
 * Supplies QuoteItem rows and a manage mode for deleting them. Marks are row positions stored as
 * strings in selected. getView reads them to choose the delete or undo button and the
 * strike-through, and deleteSelected removes the marked rows. Marks are indexes into the current
 * items, so marks made before setItems or clear point at whatever rows then hold those indexes.
 */
package mobi.zenvitia.financiald.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.QuoteItem;
import mobi.zenvitia.financiald.AppConfig;
import mobi.zenvitia.financiald.R;
import mobi.zenvitia.financiald.util.CacheManager;

/**
 * Rows of QuoteItems (title, date, type). Colours come from AppConfig.params (id -> {title, other}).
 * In manage mode each row shows its delete mark; marked positions are kept as strings.
 */
public class QuoteListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ItemList items = new ItemList();

	private boolean manageMode = false;

	private ArrayList<String> selected = new ArrayList<String>();

	public QuoteListAdapter(Context context, CacheManager cacheManager) {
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

	public void setManageMode(boolean manage) {
		manageMode = manage;
	}

	public void setMarked(int position, boolean marked) {
		// Removing first keeps each position in the list at most once, so marking a row twice and
		// unmarking it once leaves it unmarked.
		selected.remove(String.valueOf(position));
		if (marked) {
			selected.add(String.valueOf(position));
		}
	}

	public ArrayList<String> getSelectedPositions() {
		// Returns the live list rather than a copy, so the caller sees later marks and
		// clearSelection.
		return selected;
	}

	/** Removes the marked rows, highest position first so the others keep their index. */
	public void deleteSelected() {
		ArrayList<Integer> positions = new ArrayList<Integer>();
		for (String position : selected) {
			positions.add(Integer.valueOf(position));
		}
		Collections.sort(positions, Collections.reverseOrder());
		for (Integer position : positions) {
			// intValue selects remove(int), which removes by index. For example, with marks 1 and
			// 3 on rows 0 to 4, removing 3 and then 1 leaves old rows 0, 2 and 4; in ascending
			// order the second remove would hit old row 4.
			items.remove(position.intValue());
		}
	}

	public void clearSelection() {
		selected.clear();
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
				R.layout.quote_list_item, parent, false);
		QuoteItem item = (QuoteItem) items.get(position);
		TextView title = (TextView) view.findViewById(R.id.itemTitle);
		TextView date = (TextView) view.findViewById(R.id.itemDate);
		TextView tags = (TextView) view.findViewById(R.id.tags);
		title.setText(item.title);
		date.setText(item.date);
		tags.setText(item.type);
		// The key is item.id boxed as a Long, so an entry keyed by an Integer of the same value
		// does not match.
		int[] colors = (int[]) AppConfig.getInstance().params.get(Long.valueOf(item.id));
		if (colors != null) {
			title.setTextColor(colors[0]);
			date.setTextColor(colors[1]);
			tags.setTextColor(colors[1]);
		}
		// Same marks as FavorItemClickListener sets on a tap: a marked row is struck through and
		// offers the undo button.
		boolean marked = selected.contains(String.valueOf(position));
		view.findViewById(R.id.delete_favor_button).setVisibility(
				manageMode && !marked ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.delete_favor_back).setVisibility(
				manageMode && marked ? View.VISIBLE : View.GONE);
		// setFlags replaces every paint flag, so an unmarked row returns to plain anti-aliased
		// text with the strike removed.
		int flags = manageMode && marked ? Paint.STRIKE_THRU_TEXT_FLAG : Paint.ANTI_ALIAS_FLAG;
		title.getPaint().setFlags(flags);
		date.getPaint().setFlags(flags);
		tags.getPaint().setFlags(flags);
		return view;
	}
}
