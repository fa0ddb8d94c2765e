package mobi.zenvitia.financiald.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.NavTab;

/**
 * Rows of NavTabs (search types, news or report categories): each shows its name, checked while
 * the tab is selected. The screens read and flip the tabs through items.
 */
public class NavTabAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Public: screens change the selection here directly, and the list shows it only once the
	 * adapter is notified.
	 */
	public ItemList items = new ItemList();

	public NavTabAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** Appends the tabs, so a screen can add several groups one after another. */
	public void addItems(ItemList tabs) {
		// Appends without checks, so a tab added twice shows twice.
		items.addAll(tabs);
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
		CheckedTextView view = (CheckedTextView) (convertView != null ? convertView : inflater
				.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
		NavTab tab = (NavTab) items.get(position);
		view.setText(tab.getName());
		view.setChecked(tab.isSelected());
		return view;
	}
}
