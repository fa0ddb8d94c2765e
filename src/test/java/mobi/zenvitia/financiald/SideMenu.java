package mobi.zenvitia.financiald;

import static mobi.zenvitia.financiald.TestSupport.app;
import static mobi.zenvitia.financiald.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import mobi.zenvitia.financiald.ui.MainMenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The side menu as a user works it: MainMenuActivity started with the extras LoadDataTask gives,
 * its groups and children clicked, the page of the tab shown opened as the TabHost embeds it; and
 * what the account tests look at: the screen a click starts, toasts, field errors, dialogs,
 * broadcasts, and the task a click starts.
 */
final class SideMenu {
	private final MainMenuActivity main;
	private final ActivityController<MainMenuActivity> controller;
	private final ExpandableListView list;

	SideMenu() {
		Intent start = new Intent(app(), MainMenuActivity.class)
				.putStringArrayListExtra("information", new ArrayList<String>(Arrays.asList("股市")))
				.putStringArrayListExtra("records", new ArrayList<String>(Arrays.asList("晨会")));
		controller = Robolectric.buildActivity(MainMenuActivity.class, start).setup();
		main = controller.get();
		list = (ExpandableListView) main.findViewById(R.id.expandableMenuListView);
	}

	static String text(int id) {
		return app().getString(id);
	}

	/** The screen the last click started, after checking its class. */
	static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the task a click started, if it started one. */
	static void done(Supplier<AsyncTask> task) {
		if (task.get() != null)
			waitFor(() -> task.get().getStatus() == AsyncTask.Status.FINISHED);
	}

	static void assertToast(int id) {
		assertEquals(text(id), ShadowToast.getTextOfLatestToast());
	}

	static void assertError(int id, TextView field) {
		assertEquals(text(id), field.getError().toString());
	}

	static String dialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static boolean sent(String action) {
		for (Intent intent : shadowOf(app()).getBroadcastIntents())
			if (action.equals(intent.getAction()))
				return true;
		return false;
	}

	/** The group titles, in menu order. */
	List<String> groups() {
		List<String> titles = new ArrayList<String>();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			titles.add((String) ((Map) adapter.getGroup(g)).get("group"));
		return titles;
	}

	/** Clicks the group with that title or, when child is not 0, its child with that title. */
	void click(int group, int child) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		int g = groups().indexOf(text(group));
		if (child == 0) {
			list.performItemClick(adapter.getGroupView(g, false, null, list),
					list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
			return;
		}
		list.expandGroup(g);
		for (int c = 0; c < adapter.getChildrenCount(g); c++)
			if (text(child).equals(((Map) adapter.getChild(g, c)).get("child")))
				list.performItemClick(adapter.getChildView(g, c, false, null, list),
						list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
	}

	String currentTab() {
		return main.getTabHost().getCurrentTabTag();
	}

	/** The page of the tab shown, started from the tab's intent inside the main menu. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T page() throws Exception {
		TabHost host = main.getTabHost();
		Intent tab = shadowOf(shadowOf(host).getSpecByTag(host.getCurrentTabTag())).getContentAsIntent();
		ActivityController<T> page = Robolectric.buildActivity(
				(Class<T>) Class.forName(tab.getComponent().getClassName()), tab);
		shadowOf(page.get()).setParent(main);
		return page.setup().get();
	}

	void close() {
		controller.destroy();
	}
}
