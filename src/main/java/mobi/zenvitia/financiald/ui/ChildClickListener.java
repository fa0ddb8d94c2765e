package mobi.zenvitia.financiald.ui;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Highlights the clicked menu child and hands it to the activity with its group's position,
 * which onMenuItemClicked dispatches on.
 */
final class ChildClickListener implements ExpandableListView.OnChildClickListener {
	private MainMenuActivity activity;

	ChildClickListener(MainMenuActivity activity) {
		this.activity = activity;
	}

	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Set before the dispatch, so onMenuItemClicked already sees the new group.
		activity.selectedGroup = groupPosition;
		activity.menuAdapter.setSelectedPosition(groupPosition, childPosition);
		activity.onMenuItemClicked(v, groupPosition);
		// true marks the click as handled.
		return true;
	}
}
