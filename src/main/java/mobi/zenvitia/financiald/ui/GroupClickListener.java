package mobi.zenvitia.financiald.ui;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Switches to the tab of the clicked menu group. Returns false so a group with children still
 * expands and collapses.
 */
final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	private MainMenuActivity activity;

	GroupClickListener(MainMenuActivity activity) {
		this.activity = activity;
	}

	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// The tab switch happens on every group click, whether the group then expands or not.
		MainMenuActivity.onGroupItemClicked(activity, v, groupPosition);
		return false;
	}
}
