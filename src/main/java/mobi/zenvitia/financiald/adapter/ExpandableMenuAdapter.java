/*
 * Feeds the side menu's expandable list from a list of group maps and a map of child lists,
 * picking each group's children by matching its "group" title against three menu strings. A group
 * whose title matches none of them has no children. Rows inflate a layout or reuse one and fill
 * its single title view. A child row is shown selected when it equals the pair given to
 * setSelectedPosition, which also redraws the list.
 */
package mobi.zenvitia.financiald.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import mobi.zenvitia.financiald.R;
import mobi.zenvitia.financiald.ui.MainMenuActivity;

/**
 * The side menu: group rows are maps keyed "group", child rows maps keyed "child". The
 * information, records and account groups take their children from the child map under
 * "childListStr_information", "childListStr_records" and "childListStr_account".
 */
public class ExpandableMenuAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private MainMenuActivity activity;
	private List groupData;
	private Map childDataMap;
	/**
	 * Both -1 match no real position, so no child starts highlighted.
	 */
	private int selectedGroup = -1;
	private int selectedChild = -1;

	public ExpandableMenuAdapter(Context context, MainMenuActivity activity,
			List groupData, Map childDataMap) {
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
		this.groupData = groupData;
		this.childDataMap = childDataMap;
	}

	/** Highlights one child; -1, -1 highlights none. */
	public void setSelectedPosition(int groupPosition, int childPosition) {
		selectedGroup = groupPosition;
		selectedChild = childPosition;
		notifyDataSetChanged();
	}

	/**
	 * The list is not notified here, so it shows the new data only after a notifyDataSetChanged,
	 * for example through setSelectedPosition.
	 */
	public void setGroupData(List groupData) {
		this.groupData = groupData;
	}

	public void setChildData(Map childDataMap) {
		this.childDataMap = childDataMap;
	}

	/**
	 * Goes through the displayed title, so a group's title must equal one of the three strings
	 * exactly; any other title, such as a fourth group, gives null.
	 */
	private List getChildren(int groupPosition) {
		String title = (String) ((Map) groupData.get(groupPosition)).get("group");
		String key = null;
		if (title.equals(activity.getString(R.string.myinfomation))) {
			key = "childListStr_information";
		} else if (title.equals(activity.getString(R.string.errorrecord))) {
			key = "childListStr_records";
		} else if (title.equals(activity.getString(R.string.myaccount))) {
			key = "childListStr_account";
		}
		// A known key with no entry in childDataMap also gives null.
		return key == null ? null : (List) childDataMap.get(key);
	}

	public int getGroupCount() {
		return groupData.size();
	}

	public int getChildrenCount(int groupPosition) {
		List children = getChildren(groupPosition);
		// Null counts as zero, so such a group expands to nothing.
		return children == null ? 0 : children.size();
	}

	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		// Expects a group that getChildrenCount gave children to; for any other group getChildren
		// returns null.
		return getChildren(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are positions, which change when the data is replaced.
	 */
	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A reused view keeps its old text, so the title is set again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.menu_group_item, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.menu_item_title);
		title.setText((String) ((Map) getGroup(groupPosition)).get("group"));
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.menu_child_item, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.menu_item_title);
		title.setText((String) ((Map) getChild(groupPosition, childPosition)).get("child"));
		// Set on every bind because a recycled row may still carry another row's state; after
		// setSelectedPosition(1, 2), only the third child of group 1 is selected.
		convertView.setSelected(groupPosition == selectedGroup
				&& childPosition == selectedChild);
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
