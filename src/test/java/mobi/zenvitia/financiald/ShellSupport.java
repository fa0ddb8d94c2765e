package mobi.zenvitia.financiald;

import static mobi.zenvitia.financiald.TestSupport.app;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Steps the start and shell tests share: side menu rows, a tab's page, what a screen shows. */
final class ShellSupport {
	/** The side menu's group titles (group -1) or the child titles of a group. */
	static List<Object> titles(Activity menu, int group) {
		ExpandableListAdapter side = ((ExpandableListView) menu.findViewById(R.id.expandableMenuListView))
				.getExpandableListAdapter();
		List<Object> titles = new ArrayList<Object>();
		for (int i = 0; i < (group < 0 ? side.getGroupCount() : side.getChildrenCount(group)); i++)
			titles.add(group < 0 ? ((Map) side.getGroup(i)).get("group") : ((Map) side.getChild(group, i)).get("child"));
		return titles;
	}

	/** The page of the tab, started from the tab's intent as the tab host embeds it. */
	static Activity page(TabActivity host, String tag) throws Exception {
		Intent intent = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		ActivityController<? extends Activity> page = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		shadowOf(page.get()).setParent(host);
		return page.setup().get();
	}

	/** Whether a visible text of the screen is the text, after a layout pass. */
	static boolean shows(Activity screen, String text) {
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
		return shows(root, text);
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
			return true;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (shows(((ViewGroup) view).getChildAt(i), text))
				return true;
		return false;
	}

	static boolean sent(String action) {
		for (Intent intent : shadowOf(app()).getBroadcastIntents())
			if (action.equals(intent.getAction()))
				return true;
		return false;
	}

	/** The next screen the app starts, once a task has started it. */
	static Intent nextStarted() {
		final Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}
}
