package mobi.zenvitia.financiald.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financiald.R;

/**
 * Local stock suggestions: rows are the maps of Foursquared.searchStoreList ("code", "name",
 * "market"). Each row keeps its code view as its tag, which the search screen reads on a tap.
 */
public class SearchResultAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List items;

	public SearchResultAdapter(Context context, List rows, ItemList pending, int type) {
		inflater = LayoutInflater.from(context);
		items = rows;
	}

	public List getItems() {
		return items;
	}

	public int getCount() {
		// A null row list shows as an empty list.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row gets its code and name set again, so no stale text remains.
		View view = convertView != null ? convertView : inflater.inflate(
				R.layout.search_result_item, parent, false);
		Map row = (Map) items.get(position);
		TextView code = (TextView) view.findViewById(R.id.txt_code);
		code.setText((String) row.get("code"));
		((TextView) view.findViewById(R.id.txt_name)).setText((String) row.get("name"));
		// The tag is the code TextView, not the code string; a reader takes its text.
		view.setTag(code);
		return view;
	}
}
