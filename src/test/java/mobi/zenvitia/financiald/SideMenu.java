package mobi.zenvitia.financiald;

import static mobi.zenvitia.financiald.TestSupport.app;
import static mobi.zenvitia.financiald.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mobi.zenvitia.financiald.ui.MainMenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The side menu as a user works it: MainMenuActivity started as LoadDataTask starts it, its rows
 * clicked, and the pages of its tabs.
 */
final class SideMenu {
	final ActivityController<MainMenuActivity> controller;
	final MainMenuActivity main;
	private final ExpandableListView list;

	/** The menu with the extras LoadDataTask gives: the server's channel names. */
	SideMenu() {
		this(new Intent(app(), MainMenuActivity.class)
				.putStringArrayListExtra("information", new ArrayList<String>(Arrays.asList("股市", "宏观", "公司")))
				.putStringArrayListExtra("records", new ArrayList<String>(Arrays.asList("晨会", "策略", "行业研究"))));
	}

	SideMenu(Intent start) {
		controller = Robolectric.buildActivity(MainMenuActivity.class, start).setup();
		main = controller.get();
		list = (ExpandableListView) main.findViewById(R.id.expandableMenuListView);
	}

	/** The group titles (group -1) or the child titles of a group, in menu order. */
	List<Object> titles(int group) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<Object> titles = new ArrayList<Object>();
		// Group -1 reads the "group" value of each group map, any other group the "child" value of
		// its child maps.
		for (int i = 0; i < (group < 0 ? adapter.getGroupCount() : adapter.getChildrenCount(group)); i++)
			titles.add(group < 0 ? ((Map) adapter.getGroup(i)).get("group") : ((Map) adapter.getChild(group, i)).get("child"));
		return titles;
	}

	/** Taps the row of the group or, when child is not null, of its child with that title. */
	void click(int group, String child) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Rows are found by their shown text, so the test does not depend on the menu's order.
		int g = titles(-1).indexOf(text(group));
		if (child == null) {
			list.performItemClick(adapter.getGroupView(g, false, null, list),
					list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
		} else {
			// Expanded first, since a child of a collapsed group has no flat list position to
			// click.
			list.expandGroup(g);
			int c = titles(g).indexOf(child);
			list.performItemClick(adapter.getChildView(g, c, false, null, list),
					list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
		}
		// Runs what the click posted, such as the tab switch, before the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	String currentTab() {
		// Tab tags are the menu titles, so this compares with text(...).
		return main.getTabHost().getCurrentTabTag();
	}

	/** The intent of the tab with that title. */
	Intent tab(int tag) {
		return TestSupport.tab(main, text(tag));
	}

	/** The page of the tab shown, as the tab host embeds it. */
	<T extends Activity> T page() {
		return TestSupport.page(main, currentTab());
	}

	void close() {
		controller.destroy();
	}
}
